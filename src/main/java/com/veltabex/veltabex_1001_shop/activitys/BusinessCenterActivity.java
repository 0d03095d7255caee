/*
 * Shows one shop's business figures for today. It fetches a BusinessBean for the shopId in the
 * intent, fills the header texts and series lists in the callback, then draws a line chart
 * comparing today (red) with the previous day (gray). flag_type selects the pair drawn: "1" for
 * money, anything else for visitors. The two tab views switch it and redraw through initLineData,
 * and the other two rows open the online and offline order lists. A tab tapped before the response
 * draws from empty lists.
 */
package com.veltabex.veltabex_1001_shop.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.veltabex.veltabex_1001_shop.R;
import com.veltabex.veltabex_1001_shop.http.HttpUtil;
import com.veltabex.veltabex_1001_shop.response.BusinessBean;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BusinessCenterActivity extends BaseActivity implements View.OnClickListener {

    private LineChart mChart;
    private RelativeLayout online_liner, offline_liner;
    private Typeface tf;
    private TextView customer_tv, all_money_tv, todayTotalMoney, todayTotalOrderNum, todayTotalViewAddUser,lastTime;
    /**
     * Today's points arrive as time/value pairs, so only today has an x list; the previous day's
     * values are plotted against today's x values by index.
     */
    List<Integer> tdollar_xx = new ArrayList<>(); //今日交易额X轴
    List<Float> tdollar_yy = new ArrayList<>(); //今天交易额Y轴
    List<Float> ydollar_yy = new ArrayList<>(); //昨天交易额Y轴

    List<Integer> tvistor_xx = new ArrayList<>(); //今日访客量X轴
    List<Float> tvistor_yy = new ArrayList<>(); //今日访客量Y轴
    List<Float> yvistor_yy = new ArrayList<>(); //昨天访客量Y轴

    /**
     * Read from the intent in initView and sent both to the stats request and to the offline order
     * list.
     */
    private String shopId;
    private String flag_type = "1"; //1 是交易额  2 是客流量
    /**
     * Kept after a response so a tab tap can show the header again; both stay null until the first
     * successful response, which the tab handlers check.
     */
    private String money_text,vistor_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_center);
        initView();
        initData();
    }

    private void initData() {
        HttpUtil.getService.getBusinessInfo(shopId).enqueue(new Callback<BusinessBean>() {
            @Override
            public void onResponse(Call<BusinessBean> call, Response<BusinessBean> response) {
                // Only a body whose result is "1" counts as success; any other result shows the
                // server's msg, and a missing body or a network failure shows a fixed message.
                if (response.body() != null) {
                    if (response.body().getResult().equals("1")) {
                       /*
                        设置今日交易额，总订单，总访客量
                        */
                        lastTime.setText("更新时间 " + response.body().getLasttime());

                        // The header opens on the money text whichever tab is chosen; the span
                        // starts at index 3, the currency sign, so for "总额：￥120" the part "￥120"
                        // is colored.
                        money_text = "总额：￥" + response.body().getTodayTotalMoney();
                        vistor_text = "总访客：" + response.body().getTodayTotalViewNum();
                        todayTotalMoney.setText(setTcolor(money_text,3,money_text.length(),"#FFF76E67"));

                        todayTotalOrderNum.setText(response.body().getTodayTotalOrderNum());
                        todayTotalViewAddUser.setText(response.body().getTodayTotalViewAddUser());
                        // The lists are only appended to, never cleared, so each successful
                        // response adds its points after any already held.
                        getDollarList(response.body());//  Json数据转化为本页面的列表数据
                        getVistorList(response.body());
                        // initLineData draws whatever pair flag_type selects, so a visitor tab
                        // chosen before the response still gets visitor lines.
                        initLineData();//重新渲染曲线图  交易额
                    } else {
                        showToastMessage(response.body().getMsg());
                    }
                } else {
                    showToastMessage("请求数据失败");
                }
            }

            @Override
            public void onFailure(Call<BusinessBean> call, Throwable t) {
                showToastMessage("请求网络失败");
            }
        });
    }

    /**
     * Today's time goes to x and its count to y, while the previous day supplies only counts.
     */
    private void getVistorList(BusinessBean bean) {
        for (int i = 0; i < bean.getTodayTotalViewNumList().size(); i++) {
            tvistor_xx.add(bean.getTodayTotalViewNumList().get(i).getTime());
            tvistor_yy.add(bean.getTodayTotalViewNumList().get(i).getNum());
        }
        for (int i = 0; i < bean.getBeforeTotalViewNumList().size(); i++) {
            yvistor_yy.add(bean.getBeforeTotalViewNumList().get(i).getNum());
        }
    }

    private void getDollarList(BusinessBean bean) {
        for (int i = 0; i < bean.getTodayTotalMoneyList().size(); i++) {
            tdollar_xx.add(bean.getTodayTotalMoneyList().get(i).getTime());
            tdollar_yy.add(bean.getTodayTotalMoneyList().get(i).getMoney());
        }
        for (int i = 0; i < bean.getBeforeTotalMoneyList().size(); i++) {
            ydollar_yy.add(bean.getBeforeTotalMoneyList().get(i).getMoney());
        }
    }

    private void initView() {
        shopId = getIntent().getStringExtra("shopId");
        mChart = findViewById(R.id.lineChart);
        online_liner = findViewById(R.id.online_liner);
        offline_liner = findViewById(R.id.offline_liner);
        customer_tv = findViewById(R.id.customer_tv);
        all_money_tv = findViewById(R.id.all_money_tv);
        todayTotalMoney = findViewById(R.id.todayTotalMoney);
        todayTotalOrderNum = findViewById(R.id.todayTotalOrderNum);
        todayTotalViewAddUser = findViewById(R.id.todayTotalViewAddUser);
        lastTime = findViewById(R.id.lastTime);
        online_liner.setOnClickListener(this);
        offline_liner.setOnClickListener(this);
        customer_tv.setOnClickListener(this);
        all_money_tv.setOnClickListener(this);
    }

    /**
     * Sets up the axes, loads the series for the current flag_type and redraws; it runs after the
     * response and on every tab tap, so all settings are applied again each time.
     */
    private void initLineData() {
        // With the description off and touch, drag and zoom disabled, the chart is a static
        // picture.
        mChart.setDescription(null);
        mChart.setGridBackgroundColor(Color.rgb(255, 255, 255));
        mChart.setTouchEnabled(false);
        mChart.setDragEnabled(false);
        mChart.setScaleEnabled(false);
        mChart.setPinchZoom(false);

        // The font asset is read again on each call and used for the labels on both axes.
        tf = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTypeface(tf);
        xAxis.setTextSize(10f);
        xAxis.setLabelCount(6);
        xAxis.setDrawGridLines(true);
        xAxis.setDrawAxisLine(true);
        xAxis.setAvoidFirstLastClipping(true);

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setDrawGridLines(true);
        leftAxis.setXOffset(5f);
        leftAxis.setTypeface(tf);
        leftAxis.setTextSize(10f);
        // The left axis starts at zero and is the only y-axis shown, since the right one is
        // disabled below.
        leftAxis.setAxisMinValue(0f);
        leftAxis.setLabelCount(6);

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);

        if (flag_type.equals("1")) {
            setData(tdollar_xx, tdollar_yy, ydollar_yy);
        } else {
            setData(tvistor_xx, tvistor_yy, yvistor_yy);
        }


        // Animates the lines along x over 1000 ms; the legend is hidden, so the data set labels
        // never show.
        mChart.animateX(1000);
        mChart.setScaleMinima(1f, 1f);
        mChart.getLegend().setEnabled(false);
        mChart.invalidate();
    }

    /**
     * Builds one entry per y value, taking its x from list_x at the same index; neither y list may
     * be longer than list_x, so 24 previous-day values against 10 today values throw at index 10.
     */
    private void setData(List<Integer> list_x, List<Float> list_y, List<Float> lastlist_y) {
        ArrayList<Integer> xVals = new ArrayList<Integer>();

        for (int i = 0; i < list_x.size(); i++) {
            xVals.add(list_x.get(i));
        }

        ArrayList<Entry> yVals1 = new ArrayList<Entry>();

        for (int i = 0; i < list_y.size(); i++) {
            yVals1.add(new Entry(xVals.get(i), list_y.get(i)));
        }

        ArrayList<Entry> yVals2 = new ArrayList<Entry>();
        for (int i = 0; i < lastlist_y.size(); i++) {
            yVals2.add(new Entry(xVals.get(i), lastlist_y.get(i)));
        }

        LineDataSet set1;
        LineDataSet set2;

        set1 = new LineDataSet(yVals1, "订单总额");
        // The second call overrides the first, leaving the intensity at 0.2.
        set1.setCubicIntensity(50f);
        set1.setCubicIntensity(0.2f);
        set1.setDrawFilled(false);
        set1.setDrawCircles(false);
        set1.setLineWidth(1f);
        set1.setDrawValues(false);
        // The two sets differ only in color, red for today and gray for the previous day; both
        // carry the same label.
        set1.setColor(getResources().getColor(R.color.chart_line_red));

        set2 = new LineDataSet(yVals2, "订单总额");
        set2.setCubicIntensity(50f);
        set2.setCubicIntensity(0.2f);
        set2.setDrawFilled(false);
        set2.setDrawCircles(false);
        set2.setLineWidth(1f);
        set2.setDrawValues(false);
        set2.setColor(getResources().getColor(R.color.chart_line_gray));

        /*设置 dataSet 展示*/
        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        dataSets.add(set1);
        dataSets.add(set2);

        /*设置数据*/
        LineData data = new LineData(dataSets);
        // Setting new data replaces what an earlier call set, so a tab switch swaps the lines
        // rather than adding more.
        mChart.setData(data);
    }

    @Override
    public void onClick(View v) {
        // The order rows open their lists; each tab sets flag_type, moves the color and underline,
        // rewrites the header and redraws the chart.
        switch (v.getId()) {
            case R.id.online_liner:// 线上订单
                startActivity(new Intent(this, OnlineFormActivity.class));
                break;
            case R.id.offline_liner:// 线下订单
                Intent intent = new Intent(this, OfflineListActivity.class);
                intent.putExtra("shopId", shopId);
                startActivity(intent);
                break;
            case R.id.all_money_tv: // 金额
                flag_type = "1";
                all_money_tv.setTextColor(getResources().getColor(R.color.yh_red));
                customer_tv.setTextColor(getResources().getColor(R.color.text_color2));
                all_money_tv.setBackgroundResource(R.drawable.bottom_line);
                customer_tv.setBackground(null);
                if (money_text != null) {
                    todayTotalMoney.setText(setTcolor(money_text, 3, money_text.length(), "#FFF76E67"));
                }
                initLineData();
                break;
            case R.id.customer_tv: // 客流量
                flag_type = "2";
                customer_tv.setTextColor(getResources().getColor(R.color.yh_red));
                all_money_tv.setTextColor(getResources().getColor(R.color.text_color2));
                all_money_tv.setBackground(null);
                if (vistor_text != null) {
                    // The visitor prefix has no currency sign, so the span starts at 4 and colors
                    // only the number: "总访客：35" colors "35".
                    todayTotalMoney.setText(setTcolor(vistor_text,4,vistor_text.length(),"#FFF76E67"));
                }
                customer_tv.setBackgroundResource(R.drawable.bottom_line);
                initLineData();
                break;
        }


    }

    /**
     * Colors str from start up to but not including end; with SPAN_EXCLUSIVE_EXCLUSIVE, text later
     * inserted at either edge stays uncolored. An end past the length or an unparsable color
     * throws.
     */
    private SpannableString setTcolor(String str,int start,int end,String color){
        SpannableString styledText = new SpannableString(str);
        styledText.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return styledText;
    }
}
