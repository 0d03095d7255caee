/*
 * Shows an online data report for the shop: header figures plus a list, both filled from one
 * server request for a year and month. date_time holds that month as "yyyy-MM" and is null until
 * the user picks a date, so the first request is sent without one. Tapping the date row opens a
 * date picker. Confirming it stores the new month, updates the year and month labels and repeats
 * the request, whose answer replaces the list and every header figure.
 */
package com.veltabex.veltabex_1001_shop.activitys;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;
import com.veltabex.veltabex_1001_shop.R;
import com.veltabex.veltabex_1001_shop.adapter.OnlineItemAdapter;
import com.veltabex.veltabex_1001_shop.app.App;
import com.veltabex.veltabex_1001_shop.http.HttpUtil;
import com.veltabex.veltabex_1001_shop.response.OnLineBean;
import com.veltabex.veltabex_1001_shop.ui.ScrollLinearLayoutManager;
import com.veltabex.veltabex_1001_shop.utils.SharedPreferencesUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 线上数据报表
 */
public class OnlineFormActivity extends BaseActivity implements View.OnClickListener {

    private TextView shopName;
    private TextView online_money;
    private TextView day_new_people;
    private TextView month_new_people;
    private TextView day_online_money;
    private TextView all_money;
    private TextView year_tv;
    private TextView month_tv;
    private TextView month_money;
    private TextView month_people;
    private RecyclerView recyclerView;
    private LinearLayout date_liner;

    /**
     * Built once in initLunarPicker and reused for every tap on the date row.
     */
    private TimePickerView pvCustomLunar;
    private List<OnLineBean.ListBean> mList = new ArrayList<>();
    private OnlineItemAdapter adapter;

    /**
     * Month to query as "yyyy-MM"; set only by the picker.
     */
    private String date_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_form);

        initView();
        initData();
    }

    private void initData() {
        HttpUtil.getService.onlineShopList(date_time).enqueue(new Callback<OnLineBean>() {
            @Override
            public void onResponse(Call<OnLineBean> call, Response<OnLineBean> response) {
                if (response.body() != null) {
                    if (response.body().getResult().equals("1")) {
                        Log.e("json", new Gson().toJson(response.body()));
                        // Each response replaces the whole list; there is no paging here.
                        mList.clear();
                        mList.addAll(response.body().getList());
                        adapter.notifyDataSetChanged();
                        getInfo(response.body());
                    } else {
                        showToastMessage(response.body().getMsg());
                    }
                } else {
                    showToastMessage("请求网络失败");
                }
            }

            @Override
            public void onFailure(Call<OnLineBean> call, Throwable t) {
                showToastMessage("请求网络失败");
            }
        });
    }

    /**
     * Copies the response fields into the header; year_tv and month_tv get the server's report
     * year and month, replacing the labels the picker set just before the request.
     */
    private void getInfo(OnLineBean body) {
        online_money.setText(body.getTotal_register());
        day_new_people.setText(body.getDay_register());
        month_new_people.setText(body.getMonth_register());
        day_online_money.setText(body.getDay_money());
        all_money.setText(body.getMonth_money());
        year_tv.setText(body.getReport_year());
        month_tv.setText(body.getReport_month());
        month_money.setText(body.getReport_money());
        month_people.setText(body.getReport_register());
    }

    @SuppressLint("WrongViewCast")
    private void initView() {
        shopName = findViewById(R.id.shopName);
        online_money = findViewById(R.id.online_money);
        day_new_people = findViewById(R.id.day_new_people);
        month_new_people = findViewById(R.id.month_new_people);
        day_online_money = findViewById(R.id.day_online_money);
        all_money = findViewById(R.id.all_money);
        year_tv = findViewById(R.id.year_tv);
        month_tv = findViewById(R.id.month_tv);
        month_money = findViewById(R.id.month_money);
        month_people = findViewById(R.id.month_people);
        recyclerView = findViewById(R.id.recyclerView);
        date_liner = findViewById(R.id.date_liner);

        online_money.requestFocus();    //占用初始焦点

        date_liner.setOnClickListener(this);
        // The picker is built here during onCreate, before the activity can receive a tap on
        // date_liner, so onClick always finds pvCustomLunar set.
        initLunarPicker();
        adapter = new OnlineItemAdapter(R.layout.online_item, mList);
        ScrollLinearLayoutManager manager=new ScrollLinearLayoutManager(this);
        manager.setScrollEnable(false);  //禁止滑动
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        if (!isEmpty(SharedPreferencesUtil.getString(this, App.shopName))) {
            shopName.setText(SharedPreferencesUtil.getString(this, App.shopName));
        }
    }

    private void initLunarPicker() {
        // Current time, so the picker opens on today's date.
        Calendar startDate = Calendar.getInstance();

        //时间选择器 ，自定义布局
        pvCustomLunar = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Only year and month reach date_time because getTime formats with "yyyy-MM": any
                // day picked in March of year Y gives "Y-03", which split turns into "Y" and "03",
                // shown as "Y年" and "03月".
                date_time = getTime(date);
                String[] time = getTime(date).split("-");

                year_tv.setText(time[0] + "年");
                month_tv.setText(time[1] + "月");

                 initData();
            }
        }).setDate(startDate)
                .setLayoutRes(R.layout.pickerview_custom_lunar, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = v.findViewById(R.id.tv_finish);
                        TextView ivCancel = v.findViewById(R.id.tv_cancel);

                        // pvCustomLunar is read only when a button is tapped, by which time
                        // build() has returned and the field is set.
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData hands the wheels' current value to the
                                // OnTimeSelectListener above, which stores it and reloads; cancel
                                // only dismisses, so the request and labels stay as they were.
                                pvCustomLunar.returnData();
                                pvCustomLunar.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomLunar.dismiss();
                            }
                        });
                    }
                })
                .setType(new boolean[]{true, true, true, false, false, false})
                .isCenterLabel(false)
                .build();
    }

    private String getTime(Date date) {
        // Uses the default locale; the day is dropped, so any two dates in the same month give the
        // same string.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        return format.format(date);
    }

    @Override
    public void onClick(View view) {
        // Only the date row is registered with this listener, so other ids fall through unhandled.
        switch (view.getId()) {
            case R.id.date_liner:   //时间选择
                pvCustomLunar.show();
                break;
        }
    }
}
