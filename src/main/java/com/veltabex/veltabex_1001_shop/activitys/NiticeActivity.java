/*
 * Shows a paged list of notices fetched from the server in a RecyclerView inside a pull-to-refresh
 * layout. The first page is requested in onCreate. Refresh and load-more both wait 500 ms on the
 * UI thread, set the page counter and call initData, which sends an asynchronous request. Its
 * callback clears the list on page "0", appends the returned items and stores the pageNum value
 * that later load-more steps are checked against. A failed request hands its page back through
 * pageBack.
 */
package com.veltabex.veltabex_1001_shop.activitys;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.google.gson.Gson;
import com.veltabex.veltabex_1001_shop.R;
import com.veltabex.veltabex_1001_shop.adapter.NoticeAdapter;
import com.veltabex.veltabex_1001_shop.http.HttpUtil;
import com.veltabex.veltabex_1001_shop.response.NoticeBean;
import com.veltabex.veltabex_1001_shop.ui.RecycleViewDivider;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 消息通知
 */
public class NiticeActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Same list instance the adapter was built with, so every change here must be followed by
     * notifyDataSetChanged.
     */
    private List<NoticeBean.ListBean> mList = new ArrayList<>();
    private NoticeAdapter adapter;

    /**
     * Page number kept as a decimal string and parsed for arithmetic; "0" is the first page, and a
     * response that arrives while it is "0" replaces the list instead of appending.
     */
    private String page = "0";
    /**
     * Page count from the last successful response; null until one arrives.
     */
    private String pageNum;
    private String pagesize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nitice);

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
                        // Resetting to "0" makes the callback clear the list before adding, so a
                        // refresh replaces what was shown.
                        page = "0";
                        initData();
                        refreshlayout.finishRefresh();  // 刷新完成
                        // Turns load-more back on after the load-more check has turned it off at
                        // the last page.
                        refreshlayout.setLoadmoreFinished(false);
                    }
                }, 500);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(final RefreshLayout refreshlayout) {
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The counter moves forward before the request is sent; if that request
                        // fails, pageBack undoes the step, so "2" goes back to "1".
                        page = (Integer.valueOf(page) + 1) + "";
                        initData();

                        refreshlayout.finishLoadmore(); // 加载完成
                        // pageNum comes from the last response, because the request just started
                        // has not answered yet; it is null until a page has loaded, and loading stays
                        // on. With pageNum "3", the third load-more sets page to "3" and turns
                        // further loading off.
                        if (pageNum != null && Integer.valueOf(page) >= Integer.valueOf(pageNum)) {
                            refreshlayout.setLoadmoreFinished(true);
                        }
                    }
                }, 500);
            }
        });

    }

    private void initData() {
        // The page this request was sent for, kept so pageBack can tell whether a later refresh or
        // load-more has already moved the counter.
        final String asked = page;
        HttpUtil.getService.getMessageInfo(page, pagesize).enqueue(new Callback<NoticeBean>() {
            @Override
            public void onResponse(Call<NoticeBean> call, Response<NoticeBean> response) {
                if (response.body() != null) {
                    // A result of "1" marks success; any other value shows the server's message
                    // instead.
                    if (response.body().getResult().equals("1")) {
                        Log.e("json", new Gson().toJson(response.body()));
                        if (page.equals("0")) {
                            mList.clear();
                        }
                        pageNum = response.body().getPageNum();
                        mList.addAll(response.body().getList());
                        adapter.notifyDataSetChanged();
                    } else {
                        showToastMessage(response.body().getMsg());
                        pageBack(asked);
                    }
                } else {
                    showToastMessage("请求数据失败");
                    pageBack(asked);
                }
            }

            @Override
            public void onFailure(Call<NoticeBean> call, Throwable t) {
                showToastMessage("请求网络失败");
                pageBack(asked);
            }
        });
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

    private void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);

        // The adapter shares mList, so the list is filled later by the request callbacks rather
        // than here.
        adapter = new NoticeAdapter(R.layout.notice_item, mList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecycleViewDivider(NiticeActivity.this, LinearLayoutManager.VERTICAL, 50, getResources().getColor(R.color.bold_line)));    // 分割线
    }
}
