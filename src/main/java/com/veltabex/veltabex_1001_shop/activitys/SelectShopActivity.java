/*
 * Lets the user choose a shop, either from the list loaded from the server or by reusing the last
 * chosen shop stored in SharedPreferences. Choosing from the list saves the shop's name and id
 * under "shop_name" and "shop_id", and both paths return id and name as "shopId" and "shopName"
 * with result code 1001. The last-selected row is shown only when a shop id has been stored, and
 * its label is read from the same keys.
 */
package com.veltabex.veltabex_1001_shop.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.veltabex.veltabex_1001_shop.R;
import com.veltabex.veltabex_1001_shop.adapter.ShopItemAdapter;
import com.veltabex.veltabex_1001_shop.http.HttpUtil;
import com.veltabex.veltabex_1001_shop.response.ShopBean;
import com.veltabex.veltabex_1001_shop.ui.NoScrollRecycler;
import com.veltabex.veltabex_1001_shop.ui.RecycleViewDivider;
import com.veltabex.veltabex_1001_shop.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectShopActivity extends BaseActivity {


    private LinearLayout last_selected_liner;
    private LinearLayout current_shop_liner;
    private TextView shop_selected_tv;
    private NoScrollRecycler shop_rv;
    private ShopItemAdapter adapter;
    /**
     * List shared with the adapter; item positions from a click index straight into it.
     */
    private List<ShopBean.ListBean> mList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_shop);
        initView();
        initData();
        initListner();
    }

    private void initListner() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Saves the choice before returning, so the next time this screen opens it is
                // shown as the last selected shop.
                SharedPreferencesUtil.put(SelectShopActivity.this, "shop_name", mList.get(position).getShop_name());
                SharedPreferencesUtil.put(SelectShopActivity.this, "shop_id", mList.get(position).getId());
                Intent intent = new Intent();
                intent.putExtra("shopId", mList.get(position).getId());
                intent.putExtra("shopName", mList.get(position).getShop_name());
                setResult(1001, intent);
                finish();
            }
        });
        current_shop_liner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads back the same keys written on an item click; if no shop was ever chosen,
                // this returns whatever getString gives for a missing key.
                String id = SharedPreferencesUtil.getString(SelectShopActivity.this, "shop_id");
                String name = SharedPreferencesUtil.getString(SelectShopActivity.this, "shop_name");
                Intent intent = new Intent();
                intent.putExtra("shopId", id);
                intent.putExtra("shopName", name);
                setResult(1001, intent);
                finish();
            }
        });
    }

    private void initData() {
        HttpUtil.getService.getShopList().enqueue(new Callback<ShopBean>() {
            @Override
            public void onResponse(Call<ShopBean> call, Response<ShopBean> response) {
                // A reply with no body is dropped without a message, and the list stays empty.
                if (response.body() != null) {
                    if (response.body().getResult().equals("1")) {
                        // Items are appended without clearing first, which only works because the
                        // list is loaded just once, in onCreate.
                        mList.addAll(response.body().getList());
                        adapter.notifyDataSetChanged();
                    } else {
                        showToastMessage(response.body().getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<ShopBean> call, Throwable t) {
                showToastMessage("请求网络失败");
            }
        });

    }

    private void initView() {
        last_selected_liner = findViewById(R.id.last_selected_liner);
        current_shop_liner = findViewById(R.id.current_shop_liner);
        shop_selected_tv = findViewById(R.id.shop_selected_tv);
        shop_rv = findViewById(R.id.shop_rv);

        adapter = new ShopItemAdapter(R.layout.shop_selected_item, mList);
        shop_rv.setLayoutManager(new LinearLayoutManager(this));
        shop_rv.setAdapter(adapter);
        shop_rv.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 2, getResources().getColor( R.color.bg_line)));
        // Shows the last-selected row only when a non-empty shop id is stored, labelled with the
        // stored shop name.
        if (!isEmpty(SharedPreferencesUtil.getString(this, "shop_id"))) {
            last_selected_liner.setVisibility(View.VISIBLE);
            shop_selected_tv.setText(SharedPreferencesUtil.getString(this, "shop_name"));
        } else {
            last_selected_liner.setVisibility(View.GONE);
        }

    }
}
