/*
 * Shows a list of shareable shop items fetched from the server in a RecyclerView. initView builds
 * the adapter around mList and attaches it, then initData sends an asynchronous shareList request
 * whose callback refills mList and notifies the adapter. initView has to run before initData so
 * mAdapter already exists when the response arrives. The MobSDK is initialized once both have been
 * started.
 */
package com.veltabex.veltabex_1001_shop.activitys;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.veltabex.veltabex_1001_shop.R;
import com.veltabex.veltabex_1001_shop.adapter.ShareShopAdapter;
import com.veltabex.veltabex_1001_shop.http.HttpUtil;
import com.veltabex.veltabex_1001_shop.response.ShareShopBean;
import com.veltabex.veltabex_1001_shop.ui.RecycleViewDivider;
import com.mob.MobSDK;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShareShopActivity extends BaseActivity {

    private RecyclerView share_recy;
    private RelativeLayout top_liner;

    /**
     * The adapter holds this same list instance, so the callback changes its contents in place and
     * never assigns a new list.
     */
    private List<ShareShopBean.ListBean> mList = new ArrayList<>();

    private ShareShopAdapter mAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_shop);
        initView();
        initData();
        MobSDK.init(this, "YOUR_MOB_APP_KEY", "YOUR_MOB_APP_SECRET");
    }

    private void initData() {
        HttpUtil.getService.shareList().enqueue(new Callback<ShareShopBean>() {
            @Override
            public void onResponse(Call<ShareShopBean> call, Response<ShareShopBean> response) {
                if (response.body() != null){
                    // Only a result of "1" fills the list; any other result shows the server's own
                    // message and leaves the current items as they are.
                    if (response.body().getResult().equals("1")){
                        Log.e("json数据",new Gson().toJson(response.body()));
                        // Clearing first means a repeated load replaces the items instead of
                        // appending duplicates.
                        mList.clear();
                        mList.addAll(response.body().getList());
                        mAdapter.notifyDataSetChanged();
                    }else {
                        showToastMessage(response.body().getMsg());
                    }
                }else {
                    showToastMessage("网络错误");
                }
            }

            @Override
            public void onFailure(Call<ShareShopBean> call, Throwable t) {
                // A transport failure shows the same message as a response with no body, so the
                // user can't tell the two apart.
                showToastMessage("网络错误");
            }
        });
    }

    private void initView() {
        share_recy = findViewById(R.id.share_recy);
        top_liner = findViewById(R.id.top_liner);

        mAdapter = new ShareShopAdapter(mList,this);
        share_recy.setLayoutManager(new LinearLayoutManager(this));
        share_recy.setAdapter(mAdapter);
        // Each row gets a 2-unit vertical divider in the bg_line2 colour.
        share_recy.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL,
                2, getResources().getColor(R.color.bg_line2)));
        mAdapter.setTop(top_liner);
    }
}
