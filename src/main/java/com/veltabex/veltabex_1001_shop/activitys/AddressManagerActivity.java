/*
 * Shows the receiving addresses from a MyInfoBean passed in the intent under "infoBean" as a
 * vertical list with a footer view. initView must run first: it reads the extra and builds the
 * adapter over mList, which initData then fills from the bean and refreshes.
 */
package com.veltabex.veltabex_1001_shop.activitys;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.veltabex.veltabex_1001_shop.R;
import com.veltabex.veltabex_1001_shop.adapter.AddressAdapter;
import com.veltabex.veltabex_1001_shop.response.MyInfoBean;

import java.util.ArrayList;
import java.util.List;

public class AddressManagerActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private List<MyInfoBean.ListBean> mList = new ArrayList<>();
    private AddressAdapter adapter;
    private MyInfoBean infoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_manager);
        initView();
        initData();
    }

    private void initData() {
        // infoBean comes only from the intent, so the caller must pass it; a missing extra leaves
        // it null and this line throws.
        mList.addAll(infoBean.getReceiving_list());
        adapter.notifyDataSetChanged();
    }

    private void initView() {
        infoBean = (MyInfoBean) getIntent().getSerializableExtra("infoBean");
        recyclerView = findViewById(R.id.recyclerView);
        adapter = new AddressAdapter(R.layout.address_item,mList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The parent is passed only for layout params; attachToRoot is false because the adapter
        // places the footer after the rows itself.
        View view = getLayoutInflater().inflate(R.layout.address_footer_view, (ViewGroup) recyclerView.getParent(), false);
        adapter.addFooterView(view);

    }
}
