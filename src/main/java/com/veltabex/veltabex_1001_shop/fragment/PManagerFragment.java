/*
 * Shows a paged financial list with pull-to-refresh and load-more, together with the sale amount
 * and update time from the latest successful reply. The page counter is a decimal string shared by
 * the refresh, load-more and hide/show handlers, which set or bump it and then call initData.
 * initData captures the page it asked for and, in its callback, uses that value to decide whether
 * to clear, append, drop the reply or step the counter back. Pages hold three rows, and a short
 * page turns load-more off until a later full page.
 */
package com.veltabex.veltabex_1001_shop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.veltabex.veltabex_1001_shop.R;
import com.veltabex.veltabex_1001_shop.activitys.FinaDetailActivity;
import com.veltabex.veltabex_1001_shop.adapter.FinaMangerAdapter;
import com.veltabex.veltabex_1001_shop.http.HttpUtil;
import com.veltabex.veltabex_1001_shop.response.FinaManagerBean;
import com.veltabex.veltabex_1001_shop.ui.RecycleViewDivider;
import com.veltabex.veltabex_1001_shop.ui.ScrollLinearLayoutManager;
import com.veltabex.veltabex_1001_shop.utils.EmptyView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PManagerFragment extends BaseFragment {

    private View view;
    private TextView month_money;
    private TextView update_date;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private EmptyView empty;
    private FinaMangerAdapter adapter;
    private List<FinaManagerBean.ListBean> mList = new ArrayList<>();
    /**
     * Zero-based page index kept as a string for the service call; every change goes through
     * Integer.parseInt and string concatenation.
     */
    private String page = "0";
    private String pagesize = "3";
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.manager_fragment, container, false);
        initView();
        initData();
        initListner();
        return view;
    }

    private void initListner() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getContext(), FinaDetailActivity.class);
                intent.putExtra("date", mList.get(position).getDate());
                startActivity(intent);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                // After a 500 ms delay the page resets to "0" and the request is sent.
                // finishRefresh runs right after enqueueing, so the spinner stops before the reply
                // arrives, and load-more is marked unfinished so it can run again.
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = "0";
                        initData();
                        refreshlayout.finishRefresh();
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
                        // Moves to the next page before asking, so "2" becomes "3"; if that
                        // request fails, pageBack returns the counter to "2".
                        page = "" + (Integer.parseInt(page) + 1);
                        initData();
                        refreshlayout.finishLoadmore();
                    }
                }, 500);
            }
        });
    }

    private void initData() {
        // Error type 1 is set before every request. It is then replaced by 4 on success, 2 on a
        // null body or 3 on a transport failure, and a non-"1" result leaves it at 1.
        empty.setErrorType(1);
        // Copied now because page can change before the reply arrives, for example when a refresh
        // resets it while a load-more request is in flight.
        final String asked = page;
        HttpUtil.getService.finaManagerList(page, pagesize).enqueue(new Callback<FinaManagerBean>() {
            @Override
            public void onResponse(Call<FinaManagerBean> call, Response<FinaManagerBean> response) {
                if(response.body() != null) {
                    if(response.body().getResult().equals("1")) {
                        // a page asked before a refresh reset the page is dropped
                        if(Integer.parseInt(asked) > Integer.parseInt(page)) {
                            return;
                        }
                        Log.e("json", new Gson().toJson(response.body()));
                        empty.setErrorType(4);
                        refreshLayout.setVisibility(View.VISIBLE);
                        // Only a reply for page "0" clears the list, so each later page appends to
                        // what is already shown.
                        if(asked.equals("0")) {
                            mList.clear();
                        }
                        // A page with fewer rows than pagesize, such as 2 of 3, is taken as the
                        // last one and disables load-more; a full page of 3 enables it again.
                        if(response.body().getList().size() < Integer.valueOf(pagesize)) {
                            refreshLayout.setEnableLoadmore(false);
                        } else {
                            refreshLayout.setEnableLoadmore(true);
                        }
                        mList.addAll(response.body().getList());
                        adapter.notifyDataSetChanged();
                        // These header values come from whichever successful reply arrived last,
                        // whatever its page.
                        month_money.setText(response.body().getSale_money());
                        update_date.setText("更新时间 " + response.body().getDate());
                    } else {
                        showToastMessage(response.body().getMsg());
                        pageBack(asked);
                    }
                } else {
                    empty.setErrorType(2);
                    showToastMessage("请求网络失败");
                    pageBack(asked);
                }
            }

            @Override
            public void onFailure(Call<FinaManagerBean> call, Throwable t) {
                empty.setErrorType(3);
                showToastMessage("请求网络失败");
                pageBack(asked);
            }
        });
    }

    // steps the page back after its request failed, so the next load-more asks for it again
    private void pageBack(String asked) {
        // The counter steps back only when nothing has moved it since, so a refresh that already
        // set it to "0" is kept. Stepping back from an asked "0" leaves "-1", so the next
        // load-more asks for "0" again.
        if(page.equals(asked)) {
            page = "" + (Integer.parseInt(asked) - 1);
        }
    }

    private void initView() {
        month_money = view.findViewById(R.id.month_money);
        month_money.requestFocus();
        update_date = view.findViewById(R.id.update_date);
        recyclerView = view.findViewById(R.id.recyclerView);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        empty = view.findViewById(R.id.empty);

        adapter = new FinaMangerAdapter(R.layout.fina_manager_item, mList);
        ScrollLinearLayoutManager manager = new ScrollLinearLayoutManager(getContext());
        // Disables scrolling on this manager, so the list's own scrolling is not used here.
        manager.setScrollEnable(false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecycleViewDivider(getContext(), LinearLayoutManager.VERTICAL, 50, getContext().getResources().getColor(R.color.white)));

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs on both hiding and showing, and each time reloads from page 0; the list is cleared
        // once that reply arrives.
        page = "0";
        initData();
    }
}
