/*
 * Shows one shop's order list for a single day, fetched page by page and filtered by order type,
 * with a header row of totals. initView builds the adapter and header, and initData requests the
 * page held in page, then either replaces or extends mList. Pull-to-refresh, load-more, the type
 * popup and the date-picker result each change page, type or full_date and then call initData
 * again. Those fields, plus pageNum, are the state these paths share: a request reads them when it
 * is sent, and a failed request hands its page back through pageBack.
 */
package com.veltabex.veltabex_1001_shop.activitys;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veltabex.veltabex_1001_shop.R;
import com.veltabex.veltabex_1001_shop.adapter.OrderListAdapter;
import com.veltabex.veltabex_1001_shop.http.HttpUtil;
import com.veltabex.veltabex_1001_shop.response.FinaDetailBean;
import com.veltabex.veltabex_1001_shop.ui.RecycleViewDivider;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.autolayout.utils.AutoUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderListActivity extends BaseActivity implements View.OnClickListener {


    private TextView select_date;
    private TextView select_type;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Backing list owned by the adapter; it is cleared and refilled in place, so the adapter must
     * be notified after each change.
     */
    private List<FinaDetailBean.ListBean> mList = new ArrayList<>();
    private OrderListAdapter adapter;
    /**
     * Page counter kept as a string because it is passed to the request as is; "0" is the first
     * page and means the reply replaces the list.
     */
    private String page = "0";
    private String pagesize;
    private String type = "";
    private String shopId;
    private String is_day = "1";
    private PopupWindow popupWindow;
    private TextView all_text;
    private TextView offline_text;
    private TextView online_text;
    private TextView exit_text;
    private String full_date;
    private FinaDetailBean detailBean;
    private TextView order_num;
    private TextView order_money;
    private TextView exit_money;
    /**
     * Page count from the latest successful reply; load-more compares the next page number against
     * it.
     */
    private int pageNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        initView();
        initData();
        initListner();
    }

    private void initListner() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                // Waits one second before reloading; finishRefresh runs right after initData is
                // sent, so the spinner stops before the reply arrives.
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = "0";
                        initData();
                        refreshlayout.finishRefresh();
                        // A fresh first page may have more pages, so the end-of-list state set by
                        // load-more is cleared.
                        refreshlayout.setLoadmoreFinished(false);
                    }
                }, 1000);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(final RefreshLayout refreshlayout) {
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Moves page one step forward before the request, e.g. "2" becomes "3"; if
                        // that request fails, pageBack puts it back to "2".
                        int s = Integer.parseInt(page) + 1;
                        page = s + "";
                        initData();
                        refreshlayout.finishLoadmore();
                        // Uses pageNum from the previous reply, e.g. pageNum 3 and page now "4"
                        // marks loading finished, though the request for page 4 is still sent.
                        if (Integer.valueOf(page) > pageNum) {
                            refreshlayout.setLoadmoreFinished(true);
                        }
                    }
                }, 1000);
            }
        });

    }

    private void initData() {
        // The page this request asks for; page itself may move on before the reply arrives.
        final String asked = page;
        // Sends the current filters: full_date as yyyy-MM-dd, page, shopId, type ("" for all, "1"
        // to "3" for the popup choices) and is_day fixed to "1".
        HttpUtil.getService.finaDetailList(full_date, page, pagesize, shopId, type, is_day, "1").enqueue(new Callback<FinaDetailBean>() {
            @Override
            public void onResponse(Call<FinaDetailBean> call, Response<FinaDetailBean> response) {
                if (response.body() != null) {
                    if (response.body().getResult().equals("1")) {
                        Log.e("json", new Gson().toJson(response.body()));
                        // A short page means no more data, e.g. pagesize "10" and 7 items switches
                        // load-more off, while exactly 10 items keeps it on.
                        if (response.body().getList().size() < Integer.valueOf(response.body().getPagesize())) {
                            refreshLayout.setEnableLoadmore(false);

                        } else {
                            refreshLayout.setEnableLoadmore(true);
                        }
                        // Only a first-page response clears the list, which is why every filter or
                        // date change resets page to "0". A new list may have further pages, so
                        // load-more is re-armed.
                        if (asked.equals("0")) {
                            mList.clear();
                            refreshLayout.setLoadmoreFinished(false);
                        }
                        detailBean = response.body();
                        // Saved for the next load-more check.
                        pageNum = response.body().getPageNum();

                        mList.addAll(response.body().getList());
                        // Gives the adapter the reply's date before the rows are redrawn.
                        adapter.setDate(response.body().getDate());
                        adapter.notifyDataSetChanged();


                        // Totals come from each reply, so they follow the current date and type
                        // filters, not just the rows loaded so far.
                        order_num.setText("订单数：" + response.body().getTotal() + "单");
                        order_money.setText("交易金额：￥" + response.body().getTotal_money());
                        exit_money.setText("退款金额：￥" + response.body().getTotal_refunds());


                    } else {
                        showToastMessage(response.body().getMsg());
                        pageBack(asked);
                    }
                } else {
                    showToastMessage("请求网络失败");
                    pageBack(asked);
                }
            }

            @Override
            public void onFailure(Call<FinaDetailBean> call, Throwable t) {
                showToastMessage("请求网络失败");
                pageBack(asked);
            }
        });

    }


    private void initView() {

        // Shop id comes from the starting intent and is sent with every request.
        shopId = getIntent().getStringExtra("shopId");
        // The list starts on today's date in the same yyyy-MM-dd form that SelectTimeActivity
        // returns.
        full_date = getTime();
        select_date = findViewById(R.id.select_date);
        select_type = findViewById(R.id.select_type);
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);

        select_date.setOnClickListener(this);
        select_type.setOnClickListener(this);

        select_date.setText(full_date);
        adapter = new OrderListAdapter(this, R.layout.order_list_item, mList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 1, getResources().getColor(R.color.bg_line)));

        // The header is inflated against the list's parent without being attached, then added as
        // the adapter's header, so it scrolls with the rows.
        View headview = getLayoutInflater().inflate(R.layout.order_list_head, (ViewGroup) recyclerView.getParent(), false);
        AutoUtils.autoSize(headview);
        order_num = headview.findViewById(R.id.order_num);
        order_money = headview.findViewById(R.id.order_money);
        exit_money = headview.findViewById(R.id.exit_money);
        adapter.addHeaderView(headview);


    }

    /**
     * A failed request gives its page back, so the next load-more asks for it again ("-1" after a
     * failed first page); a page changed since then is left alone.
     */
    private void pageBack(String asked) {
        if (page.equals(asked)) {
            page = (Integer.parseInt(asked) - 1) + "";
        }
    }

    private String getTime() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.select_date:
                Intent intent = new Intent(this, SelectTimeActivity.class);
                // Request code 5110 is matched in onActivityResult together with result code 1120.
                startActivityForResult(intent, 5110);

                break;
            case R.id.select_type:
                showPopwindow(view);

                break;


            case R.id.all_text:
                resetBg();
                all_text.setSelected(true);
                popupWindow.dismiss();
                // Each filter choice resets page to "0", so the reply replaces the list rather
                // than adding to it.
                type = "";
                page = "0";
                initData();
                break;
            case R.id.offline_text:
                resetBg();
                offline_text.setSelected(true);
                popupWindow.dismiss();
                type = "1";
                page = "0";
                initData();
                break;
            case R.id.online_text:
                resetBg();
                online_text.setSelected(true);
                popupWindow.dismiss();
                type = "2";
                page = "0";
                initData();
                break;
            case R.id.exit_text:
                resetBg();
                exit_text.setSelected(true);
                popupWindow.dismiss();
                type = "3";
                page = "0";
                initData();
                break;
        }
    }

    private void showPopwindow(View v) {
        // The popup is built once and kept, so its selected item stays as set across openings.
        if (popupWindow == null) {
            final View view = LayoutInflater.from(this).inflate(R.layout.select_type_pop, null);
            popupWindow = new PopupWindow(view,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            initPopView(view);
            popupWindow.setTouchable(true);
            // A semi-transparent background dims the screen behind the options.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
            showAsDown(v);
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // A touch released below the top edge of the top_liner view closes the popup;
                    // the listener consumes every touch event it receives.
                    int height = view.findViewById(R.id.top_liner).getTop();
                    int y = (int) event.getY();
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (y > height) {
                            popupWindow.dismiss();
                        }
                    }
                    return true;
                }
            });
        } else {
            showAsDown(v);
        }

    }

    private void showAsDown(View v) {
        // On API 24 and later the full-screen popup is resized to the space below the anchor, e.g.
        // a 1920 px tall screen and an anchor bottom at 300 px gives a height of 1620.
        if (Build.VERSION.SDK_INT >= 24) {
            Rect rect = new Rect();
            v.getGlobalVisibleRect(rect);
            int h = v.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            popupWindow.setHeight(h);
            popupWindow.showAsDropDown(v, 0, 30);
        } else {
            popupWindow.showAsDropDown(v, 0, 30);
        }

    }

    private void initPopView(View view) {
        all_text = view.findViewById(R.id.all_text);
        offline_text = view.findViewById(R.id.offline_text);
        online_text = view.findViewById(R.id.online_text);
        exit_text = view.findViewById(R.id.exit_text);
        all_text.setOnClickListener(this);
        offline_text.setOnClickListener(this);
        online_text.setOnClickListener(this);
        exit_text.setOnClickListener(this);
        // Starts with "all" selected, matching the initial empty type.
        all_text.setSelected(true);
    }

    /**
     * Clears every option so that exactly one is marked after the next setSelected call.
     */
    private void resetBg() {
        all_text.setSelected(false);
        offline_text.setSelected(false);
        online_text.setSelected(false);
        exit_text.setSelected(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a date confirmed in SelectTimeActivity (result 1120) changes full_date; a back
        // press leaves the filter and list as they are.
        if (requestCode == 5110 && resultCode == 1120) {
            full_date = data.getStringExtra("date");
            select_date.setText(full_date);
            page = "0";
            initData();
        }
    }
}
