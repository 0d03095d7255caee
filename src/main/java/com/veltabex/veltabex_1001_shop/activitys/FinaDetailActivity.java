/*
 * Shows a paged list of financial detail rows for the month named by the "date" extra, with total
 * sales and profit in a header row. Every load goes through initData, which sends the current
 * date, page, shop, type and day flag. Picking a shop, a type from the popup or a day from the
 * picker resets page to "0" and reloads. Pull-to-refresh reloads page "0", and load-more moves
 * page forward. A reply for page "0" replaces mList and later pages append to it, while failed
 * requests step page back through pageBack. The adapter is built over mList, so changes appear
 * after notifyDataSetChanged.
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
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;
import com.veltabex.veltabex_1001_shop.R;
import com.veltabex.veltabex_1001_shop.adapter.FinaDetailAdapter;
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
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 财务明细
 */
public class FinaDetailActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private FinaDetailAdapter adapter;
    /**
     * Shared with the adapter; cleared and refilled in place, never replaced.
     */
    private List<FinaDetailBean.ListBean> mList = new ArrayList<>();
    /**
     * Page index sent as a string, starting at "0"; every filter change resets it to "0" so the
     * list is replaced rather than appended. It is the last page asked for, stepped back when that
     * request fails ("-1" after a failed first page).
     */
    private String page = "0";
    /**
     * Sent as an empty string on every request; the short-page check reads the pagesize returned
     * in the reply instead.
     */
    private String pagesize = "";
    /**
     * Null until a shop comes back from SelectShopActivity.
     */
    private String shopId;
    /**
     * Expected to hold three parts separated by "-", read as year, month and day by initView and
     * the picker.
     */
    private String full_date;
    private TextView select_shop;
    private TextView select_type;
    private SmartRefreshLayout refreshLayout;
    private TextView sale_money;
    private TextView sale_profit;
    private TextView title;
    /**
     * Taken from each successful reply; load-more is marked finished once page goes past it.
     */
    private int pageNum;
    private PopupWindow popupWindow;
    private TextView all_text, offline_text, online_text, exit_text;
    private ImageView select_time;
    /**
     * Null at first, then "", "1", "2" or "3" depending on the popup option chosen.
     */
    private String type;
    /**
     * Null until a day is picked, then "1", and it stays set for later requests.
     */
    private String is_day;
    private TimePickerView pvCustomTime;
    /**
     * Replaced in initView by the split date; slot 2 is overwritten with each picked day.
     */
    private String[] dateTime = new String[3];
    private TextView tv_month;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fina_detail);
        initView();
        initData();
        initListner();
    }

    private void initListner() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // After the one-second delay, the page is reset and reloaded.
                        // finishRefresh runs right after the request is queued, not when its reply
                        // arrives.
                        page = "0";
                        initData();
                        refreshlayout.finishRefresh();
                        // Clears a finished mark left by earlier load-mores, so loading more works
                        // again after a refresh.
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
                        // The page is advanced before the request and stepped back if it fails;
                        // once it passes pageNum, load-more stops until a first page arrives. For
                        // example, pageNum 3 and page 4 sends the request for page 4 and then marks
                        // loading finished.
                        page = (Integer.parseInt(page) + 1) + "";
                        initData();
                        refreshlayout.finishLoadmore();
                        if (Integer.valueOf(page) > pageNum) {
                            refreshlayout.setLoadmoreFinished(true);
                        }
                    }
                }, 1000);
            }

        });
    }

    private void initData() {
        // Holds the page this request is for, because page may be reset or stepped before the
        // reply arrives.
        final String asked = page;
        HttpUtil.getService.finaDetailList(full_date, page, pagesize, shopId, type,is_day,"").enqueue(new Callback<FinaDetailBean>() {
            @Override
            public void onResponse(Call<FinaDetailBean> call, Response<FinaDetailBean> response) {
                if (response.body() != null) {
                    if (response.body().getResult().equals("1")) {
                        // A page past the current one was asked before a refresh or filter change
                        // reset the page, so it is dropped.
                        if (Integer.parseInt(asked) > Integer.parseInt(page)) {
                            return;
                        }
                        Log.e("json", new Gson().toJson(response.body()));
                        // A page with fewer rows than the server's pagesize means no more data, so
                        // load-more is switched off, and a full page turns it back on. For
                        // example, a pagesize of "20" with 12 rows disables it.
                        if (response.body().getList().size() < Integer.valueOf(response.body().getPagesize())) {
                            refreshLayout.setEnableLoadmore(false);
                        } else {
                            refreshLayout.setEnableLoadmore(true);
                        }
                        // Page "0" replaces the list and lets load-more run again; any other page
                        // appends to it.
                        if (asked.equals("0")) {
                            mList.clear();
                            refreshLayout.setLoadmoreFinished(false);
                        }
                        // Updated on every successful page, so the load-more limit follows the
                        // latest reply.
                        pageNum = response.body().getPageNum();
                        mList.addAll(response.body().getList());
                        adapter.setDate(response.body().getDate());
                        adapter.notifyDataSetChanged();
                        // The header totals are replaced with each reply, including appended
                        // pages.
                        sale_money.setText("销售额 " + response.body().getTotal_money());
                        sale_profit.setText("利润 " + response.body().getTotal_profit());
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

    /**
     * Steps the page back after the request for it failed, so the next load-more asks for it
     * again; a page changed since then is left alone.
     */
    private void pageBack(String asked) {
        // For example, if page "2" is asked for and fails while page is still "2", page becomes
        // "1" and the next load-more asks for "2" again. If a refresh set page to "0" in the
        // meantime, it is kept.
        if (page.equals(asked)) {
            page = (Integer.parseInt(asked) - 1) + "";
        }
    }

    private void initView() {
        // The extra must be present and have at least three "-"-separated parts, or the split and
        // the indexes below fail.
        full_date = getIntent().getStringExtra("date");
        dateTime = full_date.split("-");
        title = findViewById(R.id.title);
        select_shop = findViewById(R.id.select_shop);
        select_type = findViewById(R.id.select_type);
        select_time = findViewById(R.id.select_time);//选择时间
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
        select_shop.setOnClickListener(this);
        select_type.setOnClickListener(this);
        select_time.setOnClickListener(this);
        // The month part is shown exactly as passed, so a leading zero is kept.
        title.setText(dateTime[1] + "月明细");
        adapter = new FinaDetailAdapter(this, R.layout.fina_detail_item, mList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecycleViewDivider(this, 1, 1, getResources().getColor(R.color.bg_line)));

        // Inflated against the list's parent for layout params without attaching it, then scaled
        // by AutoUtils and added as the adapter's header.
        View headView = getLayoutInflater().inflate(R.layout.fina_detail_head, (ViewGroup) recyclerView.getParent(), false);
        AutoUtils.autoSize(headView);
        sale_money = headView.findViewById(R.id.sale_money);
        sale_profit = headView.findViewById(R.id.sale_profit);

        adapter.addHeaderView(headView);

        //时间选择器
        initCustomTimePicker();
    }

    private void initCustomTimePicker() {
        Calendar selectedDate = Calendar.getInstance();
        // Calendar months count from zero, so the month part is lowered by one. For example, "05"
        // becomes 4.
        selectedDate.set(Integer.valueOf(dateTime[0]), Integer.valueOf(dateTime[1]) - 1, Integer.valueOf(dateTime[2]));
        //时间选择器 ，自定义布局
        pvCustomTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                Log.e("时间", "--->" + getTime(date));
                // Only the day is replaced, and year and month keep the values from the extra. The
                // full date is rebuilt and the list reloads from page "0".
                dateTime[2] = getTime(date);
                full_date = dateTime[0] + "-" + dateTime[1] + "-" + dateTime[2];
                page = "0";
                is_day = "1";
                initData();
            }
        })
                .setDate(selectedDate)
                .setLayoutRes(R.layout.pickerview_custom_day, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = v.findViewById(R.id.tv_finish);
                        TextView ivCancel = v.findViewById(R.id.tv_cancel);
                        tv_month = v.findViewById(R.id.tv_month);
                        tv_month.setText(dateTime[1] + "月");
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData passes the wheel's current date to onTimeSelect,
                                // which reloads the list, and the picker is then closed.
                                pvCustomTime.returnData();
                                pvCustomTime.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomTime.dismiss();
                            }
                        });

                    }
                })
                .setContentTextSize(18)
                .setType(new boolean[]{false, false, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(1.5f)
                .isCenterLabel(false)
                .build();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_shop:
                // The request code 1120 is matched again in onActivityResult, together with result
                // code 1001.
                startActivityForResult(new Intent(this, SelectShopActivity.class), 1120);
                break;
            case R.id.select_time:
                pvCustomTime.show();
                break;
            case R.id.select_type:
                showPopwindow(v);
                break;
            case R.id.all_text:
                // Each option clears all four marks, selects itself and reloads from page "0" with
                // its own type value; "All" sends an empty type.
                resetBg();
                all_text.setSelected(true);
                popupWindow.dismiss();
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
            default:
        }
    }

    private void resetBg() {
        all_text.setSelected(false);
        offline_text.setSelected(false);
        online_text.setSelected(false);
        exit_text.setSelected(false);
    }

    private void showPopwindow(View v) {
        // The popup and its option views are built on the first tap only and reused after that.
        if (popupWindow == null) {
            final View contentView = LayoutInflater.from(this).inflate(R.layout.select_type_pop, null);
            popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            initPopView(contentView);
            popupWindow.setTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
            showAsDown(v);
            contentView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // A release below the top edge of top_liner closes the popup. Returning true
                    // consumes every touch on the content view, and the option views get their
                    // clicks before it.
                    int top = contentView.findViewById(R.id.top_liner).getTop();
                    int mPosY = (int) event.getY();
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (mPosY > top) {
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
        // On Android N and later, the height is cut to the space between the anchor's visible
        // bottom and the screen bottom. For example, a screen 1920 pixels tall and a bottom edge
        // at 400 gives 1520. Older versions keep MATCH_PARENT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            v.getGlobalVisibleRect(rect);
            int h = v.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            popupWindow.setHeight(h);
            popupWindow.showAsDropDown(v, 0, 30);
        } else {
            popupWindow.showAsDropDown(v, 0, 30);
        }
    }

    private String getTime(Date date) {
        // Two-digit day of the month, so the rebuilt date keeps its form. For example, day 7
        // becomes "07".
        SimpleDateFormat format = new SimpleDateFormat("dd");
        return format.format(date);
    }

    private void initPopView(View contentView) {
        all_text = contentView.findViewById(R.id.all_text);
        offline_text = contentView.findViewById(R.id.offline_text);
        online_text = contentView.findViewById(R.id.online_text);
        exit_text = contentView.findViewById(R.id.exit_text);
        all_text.setOnClickListener(this);
        offline_text.setOnClickListener(this);
        online_text.setOnClickListener(this);
        exit_text.setOnClickListener(this);
        // "All" is marked selected when the popup is first built.
        all_text.setSelected(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A 1001 result is read as carrying shopId and shopName extras. The new shop is shown and
        // the list reloads from page "0".
        if (requestCode == 1120 && resultCode == 1001) {
            shopId = data.getStringExtra("shopId");
            select_shop.setText(data.getStringExtra("shopName"));
            page = "0";
            initData();
        }

    }
}
