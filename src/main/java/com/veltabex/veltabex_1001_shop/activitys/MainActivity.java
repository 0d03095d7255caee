/*
 * Shows the supplier's home page and a finance page in one screen, with two bottom tabs to switch
 * between them. onCreate finds the views, wires the shop list to HomeAdapter and the tabs to this
 * listener, then opens the page that App.FlagId names. onResume fetches the home reply through
 * HttpUtil and fills the totals and the shop list, so the fetch runs on first display and again on
 * every return. mList is shared with HomeAdapter and is refilled in place. homeBean keeps the last
 * good reply for the item click, which passes the tapped shop and the status list on to
 * ShopManagerActivity.
 */
package com.veltabex.veltabex_1001_shop.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.veltabex.veltabex_1001_shop.R;
import com.veltabex.veltabex_1001_shop.adapter.HomeAdapter;
import com.veltabex.veltabex_1001_shop.app.App;
import com.veltabex.veltabex_1001_shop.fragment.PManagerFragment;
import com.veltabex.veltabex_1001_shop.http.HttpUtil;
import com.veltabex.veltabex_1001_shop.response.HomeBean;
import com.veltabex.veltabex_1001_shop.utils.SharedPreferencesUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The main screen: the home page (the day's totals and one card per shop) and the finance page
 * (PManagerFragment), switched by the two tabs at the bottom. App.FlagId picks the first page.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tag the finance fragment is added under, and the key initView uses to find it again.
     */
    private static final String FINANCE_TAG = "finance";

    private TextView main_home;
    private TextView main_finance;
    private LinearLayout home_page;
    private TextView supplier_name;
    private TextView home_date;
    private TextView today_money;
    private TextView offline_money;
    private TextView online_money;
    private RecyclerView home_recy;
    private HomeAdapter adapter;
    /**
     * Handed to HomeAdapter when the adapter is built, so it is cleared and refilled, never
     * reassigned.
     */
    private List<HomeBean.ShopListBean> mList = new ArrayList<>();
    /**
     * The last reply whose result was "1"; null until the first such reply arrives.
     */
    private HomeBean homeBean;
    private PManagerFragment managerFragment;
    /**
     * The page now shown. It starts at -1 so the first showPage call is never skipped by the
     * same-page check: showPage(0) at start goes through because 0 != -1.
     */
    private int page = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
        initListner();
        // Must follow initView, which picks up a restored fragment; otherwise showPage(1) would
        // add a second one.
        showPage(App.FlagId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every return, so status and hours edited in ShopManagerActivity show here.
        initData();
    }

    private void initView() {
        main_home = findViewById(R.id.main_home);
        main_finance = findViewById(R.id.main_finance);
        home_page = findViewById(R.id.home_page);
        supplier_name = findViewById(R.id.supplier_name);
        home_date = findViewById(R.id.home_date);
        today_money = findViewById(R.id.today_money);
        offline_money = findViewById(R.id.offline_money);
        online_money = findViewById(R.id.online_money);
        home_recy = findViewById(R.id.home_recy);

        adapter = new HomeAdapter(R.layout.home_shop_item, mList);
        home_recy.setLayoutManager(new LinearLayoutManager(this));
        home_recy.setAdapter(adapter);
        // Restored with the screen after a recreation; it must not be added twice.
        managerFragment = (PManagerFragment) getSupportFragmentManager().findFragmentByTag(FINANCE_TAG);
    }

    private void initListner() {
        main_home.setOnClickListener(this);
        main_finance.setOnClickListener(this);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position comes from the adapter built over mList, so it indexes this same list.
                HomeBean.ShopListBean shop = mList.get(position);
                // Only shops whose showShop is "1" open a detail screen; taps on the others do
                // nothing.
                if ("1".equals(shop.getShowShop())) {
                    // The data screens show the shop stored under these keys.
                    SharedPreferencesUtil.put(MainActivity.this, App.shopName, shop.getShop_name());
                    SharedPreferencesUtil.put(MainActivity.this, "shop_id", shop.getShopId());
                    Intent intent = new Intent(MainActivity.this, ShopManagerActivity.class);
                    intent.putExtra("shop_list", shop);
                    // mList is filled only after homeBean is set from a good reply, so homeBean is
                    // set whenever a row can be tapped. The cast lets the status list travel as a
                    // Serializable extra.
                    intent.putExtra("shop_status", (Serializable) homeBean.getShop_status());
                    startActivity(intent);
                }
            }
        });
    }

    private void initData() {
        // enqueue runs the request off the main thread, and Retrofit on Android delivers these
        // callbacks on the main thread, so the views can be set directly.
        HttpUtil.getService.getHomeInfo().enqueue(new Callback<HomeBean>() {
            @Override
            public void onResponse(Call<HomeBean> call, Response<HomeBean> response) {
                if (response.body() != null) {
                    // A result of "1" fills the page, "-1" means the session has expired, and any
                    // other value shows the reply's msg.
                    if (response.body().getResult().equals("1")) {
                        homeBean = response.body();
                        supplier_name.setText(homeBean.getSupplier_name());
                        home_date.setText("更新时间 " + homeBean.getDate());
                        today_money.setText("￥" + homeBean.getTodayTotalMoney());
                        offline_money.setText("￥" + homeBean.getOfflineTotalMoney());
                        online_money.setText("￥" + homeBean.getOnlineTotalMoney());
                        // Clearing first means that a reply without shop_data leaves the list
                        // empty instead of still showing the previous shops.
                        mList.clear();
                        if (homeBean.getShop_data() != null) {
                            mList.addAll(homeBean.getShop_data());
                        }
                        // Rebinds every row after the in-place refill.
                        adapter.notifyDataSetChanged();
                    } else if (response.body().getResult().equals("-1")) {
                        // The session has expired. LoginActivity keeps a stored session id, so
                        // drop it for the next sign-in to store the new one.
                        SharedPreferencesUtil.put(App.getInstance(), App.sidKey, "");
                        startActivity(new Intent(MainActivity.this, LoginActivity.class));
                        // Finishing this screen means that Back from the login screen does not
                        // return to the expired home page.
                        finish();
                    } else {
                        showToastMessage(response.body().getMsg());
                    }
                } else {
                    // A null body, as Retrofit gives for a non-2xx status, gets this generic
                    // message.
                    showToastMessage("请求数据失败");
                }
            }

            @Override
            public void onFailure(Call<HomeBean> call, Throwable t) {
                // Covers transport failures, such as no connection or a timeout, and replies that
                // cannot be converted.
                showToastMessage("请求网络失败");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the two tabs register this listener.
        switch (v.getId()) {
            case R.id.main_home:
                showPage(0);
                break;
            case R.id.main_finance:
                showPage(1);
                break;
        }
    }

    /**
     * 0 home, 1 finance. The finance fragment is added once and then shown or hidden; each
     * change calls its onHiddenChanged, which reloads it.
     */
    private void showPage(int index) {
        // A tap on the tab already shown does nothing.
        if (index == page) {
            return;
        }
        page = index;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Home is a plain view that is hidden with GONE, while finance is a fragment held in
        // finance_page.
        if (index == 1) {
            home_page.setVisibility(View.GONE);
            if (managerFragment == null) {
                managerFragment = new PManagerFragment();
                // add shows the new fragment, so no show call is needed on the first visit.
                transaction.add(R.id.finance_page, managerFragment, FINANCE_TAG);
            } else {
                transaction.show(managerFragment);
            }
        } else {
            home_page.setVisibility(View.VISIBLE);
            // Before the finance tab is first opened there is no fragment to hide.
            if (managerFragment != null) {
                transaction.hide(managerFragment);
            }
        }
        // commit is asynchronous: the fragment change runs on a later main-thread pass, while the
        // visibility and tab colours below change at once.
        transaction.commit();
        // The active tab gets yh_red and the other gets text_color3. For example, index 1 gives
        // home text_color3 and finance yh_red.
        main_home.setTextColor(getResources().getColor(index == 1 ? R.color.text_color3 : R.color.yh_red));
        main_finance.setTextColor(getResources().getColor(index == 1 ? R.color.yh_red : R.color.text_color3));
    }
}
