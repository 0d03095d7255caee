/*
 * Shows one order's details: header fields with refund state, and its line items in a list that
 * grows one page at a time. The order id, detail type and date come from the launching Intent in
 * initView, which also builds the adapter and a "more" footer, so it must run before the first
 * initData. Each tap on the footer asks for the next page. A page shorter than the server's page
 * size removes the footer, and every successful response also rewrites the header.
 */
package com.veltabex.veltabex_1001_shop.activitys;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veltabex.veltabex_1001_shop.R;
import com.veltabex.veltabex_1001_shop.adapter.OrderDetailAdapter;
import com.veltabex.veltabex_1001_shop.http.HttpUtil;
import com.veltabex.veltabex_1001_shop.response.OrderDetailBean;
import com.veltabex.veltabex_1001_shop.ui.NoScrollRecycler;
import com.veltabex.veltabex_1001_shop.ui.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseActivity {

    private NoScrollRecycler recyclerView;

    private TextView order_Sn;
    private TextView order_time;
    private TextView order_money;
    private RelativeLayout status_liner;
    private TextView order_status;
    private TextView status_money;
    private TextView footer_more;

    private OrderDetailAdapter adapter;
    private List<OrderDetailBean.ListBean> mList = new ArrayList<>();

    /**
     * Starts at "0" and increases with each click, stepping back when a request fails ("-1" after
     * a failed first page); the list is never cleared, so each response is appended below the
     * earlier pages.
     */
    private String page = "0";
    private String pagesize;
    private String type;    //详情类型
    private String orderId;
    private String date;
    /**
     * The inflated footer, kept so the same instance can be removed from the adapter once the last
     * page arrives.
     */
    private View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);

        initView();
        initData();
        initListner();
    }

    private void initListner() {
        footer_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The next page number is set before the request, so each click asks for the page
                // after the last one received.
                page = (Integer.parseInt(page) + 1) + "";
                initData();
            }
        });
    }

    private void initData() {
        HttpUtil.getService.getOrderDetail(type, orderId,date,page,pagesize).enqueue(new Callback<OrderDetailBean>() {
            @Override
            public void onResponse(Call<OrderDetailBean> call, Response<OrderDetailBean> response) {
                if (response.body() != null) {
                    if (response.body().getResult().equals("1")) {
                        Log.e("json", new Gson().toJson(response.body()));

                        // A short page is the last one: with page size "10" and 4 items returned,
                        // the footer is removed and no further page can be requested. A page
                        // exactly the page size long keeps the footer, so the next tap fetches one
                        // more page, and an empty one then removes it.
                        if (response.body().getList().size() < Integer.valueOf(response.body().getPagesize())) {
                            adapter.removeFooterView(view);
                        }

                        mList.addAll(response.body().getList());
                        adapter.notifyDataSetChanged();
                        // The header is set again from each page's response, so the latest page
                        // decides the order and refund fields shown.
                        getInfo(response.body());
                    } else {
                        showToastMessage(response.body().getMsg());
                        page = (Integer.parseInt(page) - 1) + "";
                    }

                } else {
                    showToastMessage("请求数据失败");
                    page = (Integer.parseInt(page) - 1) + "";
                }
            }

            @Override
            public void onFailure(Call<OrderDetailBean> call, Throwable t) {
                showToastMessage("请求网络失败");
                page = (Integer.parseInt(page) - 1) + "";
            }
        });
    }

    private void getInfo(OrderDetailBean body) {
        order_Sn.setText(body.getOrder_sn());
        order_time.setText(body.getPaytime());
        order_money.setText("￥" + body.getMoney());
        status_money.setText("退款 ￥" + body.getRefund_money());

        // A refund shows the status row and greys the amount; otherwise the row is hidden and the
        // amount is shown in red.
        if (body.getIs_refund().equals("1")) {   //退款状态
            status_liner.setVisibility(View.VISIBLE);
            order_money.setTextColor(Color.parseColor("#666666"));
        } else {
            status_liner.setVisibility(View.GONE);
            order_money.setTextColor(Color.parseColor("#FF7265"));
        }

        // Only refund types "1" to "3" set a label; any other value leaves the status text
        // unchanged.
        if (body.getRefund_type().equals("1")) {    // 退款类型
            order_status.setText("退款中");
        } else if (body.getRefund_type().equals("2")) {
            order_status.setText("退款完成");
        } else if (body.getRefund_type().equals("3")) {
            order_status.setText("退款取消");
        }
    }

    private void initView() {
        // A missing extra leaves the field null, and it is passed as is in the request.
        orderId = getIntent().getStringExtra("orderId");
        type = getIntent().getStringExtra("type");
        date = getIntent().getStringExtra("date");

        recyclerView = findViewById(R.id.recyclerView);

        order_Sn = findViewById(R.id.order_Sn);
        order_time = findViewById(R.id.order_time);
        order_money = findViewById(R.id.order_money);
        status_liner = findViewById(R.id.status_liner);
        order_status = findViewById(R.id.order_status);
        status_money = findViewById(R.id.status_money);

        // The adapter shares mList, so items appended in the callback appear after
        // notifyDataSetChanged.
        adapter = new OrderDetailAdapter(this, R.layout.order_detail_item, mList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 1, getResources().getColor(R.color.bg_line2)));

        // Inflating against the RecyclerView's parent gives the footer layout params for that
        // container, while false leaves the attaching to addFooterView.
        view = getLayoutInflater().inflate(R.layout.order_footer_view, (ViewGroup) recyclerView.getParent(), false);
        footer_more = view.findViewById(R.id.footer_more);
        adapter.addFooterView(view);
    }
}
