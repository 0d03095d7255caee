/*
 * Shows a shop's statistics for one day or one month: totals with change rates, a new-visitor pie
 * chart, a trend line chart and a ranked list. onCreate reads the intent extras and binds the
 * views in initView, then initData fetches the period. On success, getInfo fills the text fields,
 * rebuilds three time series and draws both charts. The fetched DataAnalysBean and the prebuilt
 * summary strings are kept in fields, so the series tabs and the rank toggle redraw locally
 * without a new request. Picking another date in a picker activity sets date and thred_type, then
 * calls initData again.
 */
package com.veltabex.veltabex_1001_shop.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.gson.Gson;
import com.veltabex.veltabex_1001_shop.R;
import com.veltabex.veltabex_1001_shop.adapter.DataAnalysAdapter;
import com.veltabex.veltabex_1001_shop.app.App;
import com.veltabex.veltabex_1001_shop.http.HttpUtil;
import com.veltabex.veltabex_1001_shop.response.DataAnalysBean;
import com.veltabex.veltabex_1001_shop.ui.AutoCardView;
import com.veltabex.veltabex_1001_shop.ui.ScrollLinearLayoutManager;
import com.veltabex.veltabex_1001_shop.utils.ScreenUtils;
import com.veltabex.veltabex_1001_shop.utils.SharedPreferencesUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//数据统计详情  数据详情
public class DataAnalysDetailActivity extends BaseActivity implements View.OnClickListener, OnChartValueSelectedListener {
    /**
     * Views bound in initView. The *Rate views are the comparison labels that isThredForm shows or
     * hides as a group.
     */
    private TextView new_visitor_num, shopName, addUserNumRate, buyUserNum, buyUserNumRate, buyRate, buyAddRate, middleRate, middleAddRate, detail_date, totalMoney2;
    private TextView visitor_num_tv, order_num_tv, money_tv, lend_line, totalMoneyRate, totalOrderNumRate, totalGoodsNumRate, totalViewNumRate, totalMoney, totalOrderNum, totalGoodsNum, totalViewNum;
    private ImageView cleender_iv;
    private RecyclerView recyclerView;

    /**
     * Backing list handed to the adapter in initView. It is always cleared and refilled in place,
     * never replaced, so the adapter keeps seeing the current rows.
     */
    private List<DataAnalysBean.OrderByMoneyBean> mList = new ArrayList<>();
    private DataAnalysAdapter adapter;
    private TextView rank_tv;
    /**
     * True while the list is ranked by money (sales_btn background), false while it is ranked by
     * count (sale_num_btn). A successful load resets it to true.
     */
    private boolean flag = true;

    private PieChart pieChart;
    private LineChart mChart;
    private String date, shopId;
    private int origin_type = 1;//1-日,代表日数据，2代表月数据
    /**
     * Null until the first successful response. onClick refuses the tabs and rank toggle while it
     * is null.
     */
    private DataAnalysBean dataAnalysBean;
    private AutoCardView remark_liner;
    private AutoCardView vistor_liner;

    /**
     * initView must run first: the request callbacks in initData touch rank_tv and adapter, which
     * initView creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_analys_detail);
        initView();
        initData();
    }

    /**
     * The day and month branches differ only in the endpoint. On success, mList is the adapter's
     * own backing list, so it is refilled in place by money, with the rank toggle set back to money,
     * before notifying. dataAnalysBean is set only here, and the rank toggle reads it.
     */
    private void initData() {
        Log.e("传值", date + "====" + shopId);
        if (origin_type == 1) {
            HttpUtil.getService.getDayDetailInfo(date, shopId).enqueue(new Callback<DataAnalysBean>() {
                @Override
                public void onResponse(Call<DataAnalysBean> call, Response<DataAnalysBean> response) {
                    // Retrofit gives a null body for a non-success HTTP status, so that case falls
                    // to the generic data-failure toast.
                    if (response.body() != null) {
                        // Only a result of "1" counts as success. Any other value shows the
                        // server's msg and leaves the screen as it was.
                        if (response.body().getResult().equals("1")) {
                            Log.e("json", new Gson().toJson(response.body()));
                            flag = true;
                            rank_tv.setBackgroundResource(R.mipmap.sales_btn);
                            adapter.setFlag(flag);
                            mList.clear();
                            mList.addAll(response.body().getOrderByMoney());
                            adapter.notifyDataSetChanged();
                            dataAnalysBean = response.body();
                            getInfo(response.body());
                        } else {
                            showToastMessage(response.body().getMsg());
                        }
                    } else {
                        showToastMessage("请求数据失败");
                    }
                }

                @Override
                public void onFailure(Call<DataAnalysBean> call, Throwable t) {
                    showToastMessage("请求网络失败");
                }
            });
        } else {
            HttpUtil.getService.getMonthDetailInfo(date, shopId).enqueue(new Callback<DataAnalysBean>() {
                @Override
                public void onResponse(Call<DataAnalysBean> call, Response<DataAnalysBean> response) {
                    if (response.body() != null) {
                        if (response.body().getResult().equals("1")) {
                            Log.e("json", new Gson().toJson(response.body()));
                            flag = true;
                            rank_tv.setBackgroundResource(R.mipmap.sales_btn);
                            adapter.setFlag(flag);
                            mList.clear();
                            mList.addAll(response.body().getOrderByMoney());
                            adapter.notifyDataSetChanged();
                            dataAnalysBean = response.body();
                            getInfo(response.body());
                        } else {
                            showToastMessage(response.body().getMsg());
                        }
                    } else {
                        showToastMessage("请求数据失败");
                    }
                }

                @Override
                public void onFailure(Call<DataAnalysBean> call, Throwable t) {
                    showToastMessage("请求网络失败");
                }
            });
        }


    }

    /**
     * Writes every header figure and caches the three summary strings. It then clears and rebuilds
     * the six series lists and redraws the pie and line charts. Clearing first keeps a reload from
     * appending the new period to the old one.
     */
    private void getInfo(DataAnalysBean response) {
        detail_date.setText(response.getDateTitle());
        totalMoney.setText(response.getTotalMoney());

        // compareString marks a rate that starts with "-". It is shown as is in "#FF51AD2D",
        // colouring from index 4 (the space after the 4-character prefix). Any other rate gets a
        // "+" and "#FFF76E67", colouring from index 5, the "+". Example: "较前一月 +3.4%" colours
        // "+3.4%".
        if (compareString(response.getTotalMoneyRate())) {
            String s = "较前一月 " + response.getTotalMoneyRate();
            totalMoneyRate.setText(setTcolor(s, 4, s.length(), "#FF51AD2D"));
        } else {
            String s = "较前一月 +" + response.getTotalMoneyRate();
            totalMoneyRate.setText(setTcolor(s, 5, s.length(), "#FFF76E67"));
        }
        totalOrderNum.setText(response.getTotalOrderNum());
        // Same sign rule as above, but the whole view is coloured. "-2%" stays "-2%"; "5%" becomes
        // "+5%".
        if (compareString(response.getTotalOrderNumRate())) {
            totalOrderNumRate.setTextColor(Color.parseColor("#FF51AD2D"));
            totalOrderNumRate.setText(response.getTotalOrderNumRate());
        } else {
            totalOrderNumRate.setTextColor(Color.parseColor("#FFF76E67"));
            totalOrderNumRate.setText("+" + response.getTotalOrderNumRate());
        }
        totalGoodsNum.setText(response.getTotalGoodsNum());
        if (compareString(response.getTotalGoodsNumRate())) {
            totalGoodsNumRate.setTextColor(Color.parseColor("#FF51AD2D"));
            totalGoodsNumRate.setText(response.getTotalGoodsNumRate());
        } else {
            totalGoodsNumRate.setTextColor(Color.parseColor("#FFF76E67"));
            totalGoodsNumRate.setText("+" + response.getTotalGoodsNumRate());
        }
        totalViewNum.setText(response.getTotalViewNum());

        if (compareString(response.getTotalViewNumRate())) {
            totalViewNumRate.setTextColor(Color.parseColor("#FF51AD2D"));
            totalViewNumRate.setText(response.getTotalViewNumRate());
        } else {
            totalViewNumRate.setTextColor(Color.parseColor("#FFF76E67"));
            totalViewNumRate.setText("+" + response.getTotalViewNumRate());
        }
        new_visitor_num.setText("新增访客：" + response.getAddUserNum());

        if (compareString(response.getAddUserNumRate())) {
            addUserNumRate.setTextColor(Color.parseColor("#FF51AD2D"));
            addUserNumRate.setText("趋势 " + response.getAddUserNumRate());
        } else {
            addUserNumRate.setTextColor(Color.parseColor("#FFF76E67"));
            addUserNumRate.setText("趋势 +" + response.getAddUserNumRate());
        }

        buyUserNum.setText(response.getBuyUserNum());
        if (compareString(response.getBuyUserNumRate())) {
            buyUserNumRate.setTextColor(Color.parseColor("#FF51AD2D"));
            buyUserNumRate.setText(response.getBuyUserNumRate());
        } else {
            buyUserNumRate.setTextColor(Color.parseColor("#FFF76E67"));
            buyUserNumRate.setText("+" + response.getBuyUserNumRate());
        }
        buyRate.setText(response.getBuyRate());
        if (compareString(response.getBuyAddRate())) {
            buyAddRate.setTextColor(Color.parseColor("#FF51AD2D"));
            buyAddRate.setText(response.getBuyAddRate());
        } else {
            buyAddRate.setTextColor(Color.parseColor("#FFF76E67"));
            buyAddRate.setText("+" + response.getBuyAddRate());
        }
        middleRate.setText(response.getMiddleRate());
        if (compareString(response.getMiddleAddRate())) {
            middleAddRate.setTextColor(Color.parseColor("#FF51AD2D"));
            middleAddRate.setText(response.getMiddleAddRate());
        } else {
            middleAddRate.setTextColor(Color.parseColor("#FFF76E67"));
            middleAddRate.setText("+" + response.getMiddleAddRate());
        }
        // The prefixes set where setTcolor starts colouring. "总额：￥" is four characters, so start 3
        // colours "￥" and the amount. "交易笔数：" is five characters and "总访客：" is four, matching the
        // starts 5 and 4 in onClick. The summary shown is the one of the selected series tab.
        money_text = "总额：￥" + response.getTotalMoney();
        num_text = "交易笔数：" + response.getTotalOrderNum();
        vistor_text = "总访客：" + response.getTotalViewNum();
        // Shows the summary of the series tab currently selected, so a reload keeps the tab the
        // user had chosen.
        if (line_type == 1) {
            totalMoney2.setText(setTcolor(money_text, 3, money_text.length(), "#FFF76E67"));
        } else if (line_type == 2) {
            totalMoney2.setText(setTcolor(num_text, 5, num_text.length(), "#FFF76E67"));
        } else {
            totalMoney2.setText(setTcolor(vistor_text, 4, vistor_text.length(), "#FFF76E67"));
        }

        tdollar_xx.clear();
        tdollar_yy.clear();
        torder_xx.clear();
        torder_yy.clear();
        tvistor_xx.clear();
        tvistor_yy.clear();
        // Each point's time must parse as an integer and its value as a float. Example: time "5"
        // with money "120.5" gives x=5, y=120.5 at the same index in tdollar_xx and tdollar_yy.
        for (int i = 0; i < response.getMoney_t().size(); i++) {
            tdollar_xx.add(Integer.valueOf(response.getMoney_t().get(i).getTime()));
            tdollar_yy.add(Float.valueOf(response.getMoney_t().get(i).getMoney()));
        }
        // Order series pairs time with the count from getNum.
        for (int i = 0; i < response.getOrder_t().size(); i++) {
            torder_xx.add(Integer.valueOf(response.getOrder_t().get(i).getTime()));
            torder_yy.add(Float.valueOf(response.getOrder_t().get(i).getNum()));
        }
        // Visitor series comes from getView_t, also reading getNum.
        for (int i = 0; i < response.getView_t().size(); i++) {
            tvistor_xx.add(Integer.valueOf(response.getView_t().get(i).getTime()));
            tvistor_yy.add(Float.valueOf(response.getView_t().get(i).getNum()));
        }
        initPieData(response.getAddUserPercentum());
        initLineData();
    }

    /**
     * True only when the rate string begins with "-". Zero and unsigned values count as
     * non-negative and get the "+" form.
     */
    private boolean compareString(String response) {
        return response.startsWith("-");
    }

    /**
     * Built in getInfo and reused by onClick, so switching tabs needs no request. They stay null
     * until the first response, which the onClick guard covers.
     */
    private String money_text, num_text, vistor_text;

    private void initView() {
        // A missing origin_type yields -1, and every check treats any value other than 1 as month
        // mode. A missing thred_type also yields -1, which isThredForm handles like 2 (rates
        // hidden).
        origin_type = getIntent().getIntExtra("origin_type", -1);
        thred_type = getIntent().getIntExtra("thred_type", -1);
        shopId = getIntent().getStringExtra("shopId");
        date = getIntent().getStringExtra("date");
        shopName = findViewById(R.id.shopName);
        totalMoney2 = findViewById(R.id.totalMoney2);
        lend_line = findViewById(R.id.lend_line);
        cleender_iv = findViewById(R.id.cleender_iv);
        detail_date = findViewById(R.id.detail_date);
        totalMoney = findViewById(R.id.totalMoney);
        totalOrderNum = findViewById(R.id.totalOrderNum);
        totalGoodsNum = findViewById(R.id.totalGoodsNum);
        totalViewNum = findViewById(R.id.totalViewNum);
        totalMoneyRate = findViewById(R.id.totalMoneyRate);
        totalOrderNumRate = findViewById(R.id.totalOrderNumRate);
        totalGoodsNumRate = findViewById(R.id.totalGoodsNumRate);
        totalViewNumRate = findViewById(R.id.totalViewNumRate);
        remark_liner = findViewById(R.id.remark_liner);
        vistor_liner = findViewById(R.id.vistor_liner);
        new_visitor_num = findViewById(R.id.new_visitor_num);
        addUserNumRate = findViewById(R.id.addUserNumRate);
        buyUserNum = findViewById(R.id.buyUserNum);
        buyUserNumRate = findViewById(R.id.buyUserNumRate);
        buyRate = findViewById(R.id.buyRate);
        buyAddRate = findViewById(R.id.buyAddRate);
        middleRate = findViewById(R.id.middleRate);
        middleAddRate = findViewById(R.id.middleAddRate);
        visitor_num_tv = findViewById(R.id.visitor_num_tv);
        order_num_tv = findViewById(R.id.order_num_tv);
        money_tv = findViewById(R.id.money_tv);
        rank_tv = findViewById(R.id.rank_tv);
        recyclerView = findViewById(R.id.recyclerView);
        pieChart = findViewById(R.id.pieChart);
        mChart = findViewById(R.id.lineChart);
        cleender_iv.setOnClickListener(this);
        money_tv.setOnClickListener(this);
        order_num_tv.setOnClickListener(this);
        visitor_num_tv.setOnClickListener(this);
        rank_tv.setOnClickListener(this);
        // The adapter is built over mList itself. That is why initData and onClick edit mList and
        // then only notify.
        adapter = new DataAnalysAdapter(R.layout.data_analys_item, mList);
        ScrollLinearLayoutManager layoutManager = new ScrollLinearLayoutManager(this);
        layoutManager.setScrollEnable(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // The shop name comes from shared preferences rather than the response. It is left at the
        // layout default when empty.
        if (!isEmpty(SharedPreferencesUtil.getString(this, App.shopName))) {
            shopName.setText(SharedPreferencesUtil.getString(this, App.shopName));
        }
        if (origin_type == 1) {
            lend_line.setText("当日");
        } else {
            lend_line.setText("当月");
        }
        // Called last because it needs the rate views and both cards already bound.
        isThredForm();
    }


    private Typeface tf;
    /**
     * Shared two-slot buffer: [0] is the new-visitor percentage and [1] is the rest up to 100. It
     * is overwritten on each load.
     */
    float[] tx = new float[2];

    /**
     * The centre text shows the raw percentage string. The slices use the number parsed from
     * before "%".
     */
    private void initPieData(String addUserPercentum) {
        pieChart.setDescription(null);
        pieChart.animateXY(1000, 1000);
        pieChart.setDrawSliceText(false);
        pieChart.setHoleRadius(68);
        pieChart.setCenterTextSize(12);
        pieChart.setCenterTextColor(getResources().getColor(R.color.yh_red));
        pieChart.setCenterText("新访客 \n " + addUserPercentum);
        pieChart.setRotationEnabled(false);
        pieChart.setHighlightPerTapEnabled(false);
        pieChart.setOnChartValueSelectedListener(this);
        pieChart.getLegend().setEnabled(false);
        // Takes the text before the first "%". Example: "35.5%" gives a=35.5, so the slices are
        // 35.5 and 64.5.
        float a = Float.valueOf(addUserPercentum.substring(0, addUserPercentum.indexOf("%")));
        tx[0] = a;
        tx[1] = 100 - a;
        pieChart.setData(generatePieData(tx));
        pieChart.invalidate();
    }

    /**
     * Builds one data set from the first two values of x. The first slice gets the first colour
     * and the remainder the second. Values and labels are not drawn, so only the proportion and
     * centre text are visible.
     */
    protected PieData generatePieData(float[] x) {
        ArrayList<PieEntry> entries1 = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            entries1.add(new PieEntry(x[i], ""));
        }
        PieDataSet ds1 = new PieDataSet(entries1, "");
        ds1.setDrawValues(false);
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(Color.rgb(255, 135, 53));
        colors.add(Color.rgb(255, 243, 243));
        ds1.setColors(colors);
        ds1.setSliceSpace(2f);
        // Clears any highlighted slice before the new data is attached.
        pieChart.highlightValues(null);
        return new PieData(ds1);
    }

    /**
     * Reconfigures the axes each time and attaches the series chosen by line_type. Every tab tap
     * therefore replaces the plotted data rather than adding a second line.
     */
    private void initLineData() {
        mChart.setDescription(null);
        mChart.setGridBackgroundColor(Color.rgb(255, 255, 255));
        // Touch, drag and zoom are all off; the chart is display only.
        mChart.setTouchEnabled(false);
        mChart.setDragEnabled(false);
        mChart.setScaleEnabled(false);
        mChart.setPinchZoom(false);
        tf = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTypeface(tf);
        xAxis.setTextSize(10);
        xAxis.setLabelCount(6);
        xAxis.setDrawGridLines(true);
        xAxis.setDrawAxisLine(true);
        xAxis.setAvoidFirstLastClipping(true);

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setDrawGridLines(true);
        leftAxis.setXOffset(5);
        leftAxis.setTypeface(tf);
        leftAxis.setTextSize(10);
        // The left axis is pinned to start at 0 whatever the data range.
        leftAxis.setStartAtZero(false);
        leftAxis.setAxisMinValue(0);
        leftAxis.setLabelCount(6);
        mChart.getAxisRight().setEnabled(false);
        // 1 plots money, 2 plots order counts, and any other value plots visitors, matching the
        // tab ids in onClick.
        if (line_type == 1) {
            setData(tdollar_xx, tdollar_yy);
        } else if (line_type == 2) {
            setData(torder_xx, torder_yy);
        } else {
            setData(tvistor_xx, tvistor_yy);
        }

        mChart.animateX(1000);
        mChart.setScaleMinima(1, 1);
        Legend l = mChart.getLegend();
        l.setEnabled(false);
        mChart.invalidate();
    }

    /**
     * Pairs the ith x with the ith y into an Entry, so both lists are expected to be index-aligned
     * as getInfo builds them.
     */
    private void setData(List<Integer> xx, List<Float> yy) {

        ArrayList<Integer> vals1 = new ArrayList<Integer>();
        for (int i = 0; i < xx.size(); i++) {
            vals1.add(xx.get(i));
        }
        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        for (int i = 0; i < yy.size(); i++) {
            yVals1.add(new Entry(vals1.get(i), yy.get(i)));
        }
        // The label is not shown, because initLineData disables the legend.
        LineDataSet set1 = new LineDataSet(yVals1, "订单总额");
        set1.setCubicIntensity(50f);
        set1.setCubicIntensity(0.2f);
        set1.setDrawFilled(false);
        set1.setDrawCircles(false);
        set1.setLineWidth(1f);
        set1.setDrawValues(false);
        set1.setColor(getResources().getColor(R.color.chart_line_red));
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);

        LineData data = new LineData(dataSets);
        mChart.setData(data);
    }

    /**
     * Colours the characters from start up to, but not including, end. Callers pass
     * source.length() so the colour runs to the end of the text.
     */
    private SpannableString setTcolor(String source, int start, int end, String color) {
        SpannableString sonSpanny = new SpannableString(source);
        sonSpanny.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sonSpanny;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View v) {
        // The rank toggle and the series tabs need a loaded response; until one arrives they do nothing.
        if (v.getId() != R.id.cleender_iv && dataAnalysBean == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.cleender_iv:  //选择年月日
                // Both pickers use request code 1110, which onActivityResult checks. The day
                // picker opens in day mode and the month picker otherwise.
                if (origin_type == 1) {
                    startActivityForResult(new Intent(this, SelectTimeActivity.class), 1110);
                } else {
                    startActivityForResult(new Intent(this, SelectMonthActivity.class), 1110);
                }
                break;
            case R.id.rank_tv:  //选择之后刷新界面,可根据逻辑筛选
                // Toggles between the money ranking and the count ranking of the cached response.
                // It updates the background, the adapter flag and the list together so they stay
                // in step.
                if (flag) {
                    rank_tv.setBackgroundResource(R.mipmap.sale_num_btn);
                    flag = false;
                    mList.clear();
                    mList.addAll(dataAnalysBean.getOrderByNum());
                    adapter.setFlag(flag);
                    adapter.notifyDataSetChanged();
                } else {
                    rank_tv.setBackgroundResource(R.mipmap.sales_btn);
                    flag = true;
                    mList.clear();
                    mList.addAll(dataAnalysBean.getOrderByMoney());
                    adapter.setFlag(flag);
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.money_tv:   //点击联动图表数据
                // Each tab sets line_type before initLineData so the matching series is drawn.
                // resetBg runs before the tab is marked so only the tapped tab stays highlighted.
                line_type = 1;
                resetBg();
                money_tv.setBackgroundResource(R.drawable.bottom_line);
                money_tv.setTextColor(getResources().getColor(R.color.yh_red));
                totalMoney2.setText(setTcolor(money_text, 3, money_text.length(), "#FFF76E67"));
                initLineData();
                break;
            case R.id.order_num_tv:
                line_type = 2;
                resetBg();
                order_num_tv.setBackgroundResource(R.drawable.bottom_line);
                order_num_tv.setTextColor(getResources().getColor(R.color.yh_red));
                totalMoney2.setText(setTcolor(num_text, 5, num_text.length(), "#FFF76E67"));
                initLineData();
                break;
            case R.id.visitor_num_tv:
                line_type = 3;
                resetBg();
                visitor_num_tv.setBackgroundResource(R.drawable.bottom_line);
                visitor_num_tv.setTextColor(getResources().getColor(R.color.yh_red));
                totalMoney2.setText(setTcolor(vistor_text, 4, vistor_text.length(), "#FFF76E67"));
                initLineData();
                break;
        }
    }

    /**
     * Selects the plotted series and summary: 1 money, 2 order count, any other value visitors. It
     * survives reloads.
     */
    private int line_type = 1;
    /**
     * Parallel x/y lists per series, filled in getInfo: index i in an xx list pairs with index i
     * in its yy list.
     */
    List<Integer> tdollar_xx = new ArrayList<>();
    List<Float> tdollar_yy = new ArrayList<>();
    List<Integer> tvistor_xx = new ArrayList<>();
    List<Float> tvistor_yy = new ArrayList<>();
    List<Integer> torder_xx = new ArrayList<>();
    List<Float> torder_yy = new ArrayList<>();
    private int thred_type = 1;  //1-全部,2代表当日或当月,做一些不同的两件

    /**
     * Registered on the pie chart in initPieData, but tap highlighting is off there and this body
     * does nothing.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }


    @Override
    public void onNothingSelected() {

    }

    /**
     * Value 1 shows all eight comparison labels and gives the two cards 233.3dp and 273.3dp. Any
     * other value hides them (GONE) and shrinks the cards to 183.3dp and 240dp to take up the
     * freed space.
     */
    private void isThredForm() {
        if (thred_type == 1) {
            totalMoneyRate.setVisibility(View.VISIBLE);
            totalOrderNumRate.setVisibility(View.VISIBLE);
            totalGoodsNumRate.setVisibility(View.VISIBLE);
            totalViewNumRate.setVisibility(View.VISIBLE);
            middleAddRate.setVisibility(View.VISIBLE);
            addUserNumRate.setVisibility(View.VISIBLE);
            buyUserNumRate.setVisibility(View.VISIBLE);
            buyAddRate.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dip2px(this, 233.3f));
            remark_liner.setLayoutParams(params);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dip2px(this, 273.3f));
            vistor_liner.setLayoutParams(params1);
        } else {
            totalMoneyRate.setVisibility(View.GONE);
            totalOrderNumRate.setVisibility(View.GONE);
            totalGoodsNumRate.setVisibility(View.GONE);
            totalViewNumRate.setVisibility(View.GONE);
            middleAddRate.setVisibility(View.GONE);
            addUserNumRate.setVisibility(View.GONE);
            buyUserNumRate.setVisibility(View.GONE);
            buyAddRate.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dip2px(this, 183.3f));
            remark_liner.setLayoutParams(params);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dip2px(this, 240f));
            vistor_liner.setLayoutParams(params1);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void resetBg() {
        money_tv.setBackground(null);
        order_num_tv.setBackground(null);
        visitor_num_tv.setBackground(null);
        money_tv.setTextColor(getResources().getColor(R.color.text_color2));
        order_num_tv.setTextColor(getResources().getColor(R.color.text_color2));
        visitor_num_tv.setTextColor(getResources().getColor(R.color.text_color2));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result of 1120 from the 1110 request is handled. Any other result leaves date and
        // the screen unchanged.
        if (requestCode == 1110 && resultCode == 1120) {
            date = data.getStringExtra("date");
            // Choosing the current day or month switches to thred_type 2, hiding the comparison
            // labels. Any other date switches back to 1 and shows them. The layout is set before
            // the reload starts.
            if (IsTodayOrMonth(date)) {
                thred_type = 2;
                isThredForm();
            } else {
                thred_type = 1;
                isThredForm();
            }
            initData();
        }
    }

    /**
     * Formats the current time with the pattern for the mode ("yyyy-MM-dd" for days, "yyyy-MM" for
     * months). It compares that string exactly with date, so date must use the same zero-padded
     * form to match.
     */
    public boolean IsTodayOrMonth(String date) {
        SimpleDateFormat sdf;
        if (origin_type == 1) {
            sdf = new SimpleDateFormat(
                    "yyyy-MM-dd");
        } else {
            sdf = new SimpleDateFormat(
                    "yyyy-MM");
        }

        String now = sdf.format(new Date());//获取当前日期
        Log.e("appps", date + "===" + now);
        if (date.equals(now)) {
            return true;
        } else {
            return false;
        }
    }
}
