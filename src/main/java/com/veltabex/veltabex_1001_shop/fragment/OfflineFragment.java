/*
 * Shows a list of offline records for one shop, loaded once when the view is created, and opens a
 * detail screen when a row is tapped. newInstance stores a type and a shop id in the arguments.
 * onCreateView then runs initView, initData and initListner in that order, because initView reads
 * those arguments and creates the adapter the other two use. initData picks the day list request
 * when the type is 1 and the month list for any other value, and its callback refills mList, the
 * list the adapter was built on.
 */
package com.veltabex.veltabex_1001_shop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.veltabex.veltabex_1001_shop.R;
import com.veltabex.veltabex_1001_shop.activitys.DataAnalysDetailActivity;
import com.veltabex.veltabex_1001_shop.adapter.OfflineAdapter;
import com.veltabex.veltabex_1001_shop.http.HttpUtil;
import com.veltabex.veltabex_1001_shop.response.OffLineBean;
import com.veltabex.veltabex_1001_shop.ui.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OfflineFragment extends BaseFragment {

    private static final String ARG_TIMELINE_TYPE = "ARG_TIMELINE_TYPE";
    private int mType;
    private View view;
    private RecyclerView recyclerView;
    private OfflineAdapter adapter;
    /**
     * Handed to the adapter in initView; callbacks clear and refill this same list and then call
     * notifyDataSetChanged, rather than assigning a new list.
     */
    private List<OffLineBean.DataBean> mList = new ArrayList<>();
    private String page;
    private String pagesize;
    private String date;
    private String shopId;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.offline_fragment, container, false);
        initView();
        initData();
        initListner();
        return view;
    }

    private void initListner() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getContext(), DataAnalysDetailActivity.class);
                // Every row except the first adds thred_type 1; the row at position 0 sends no
                // such extra, so the detail screen gets only origin_type, shopId and date for it.
                if(position != 0) {
                    intent.putExtra("thred_type", 1);
                }
                intent.putExtra("origin_type", mType);
                intent.putExtra("shopId", shopId);
                // The date is read from mList at the tapped position, so mList must hold the rows
                // the adapter is showing.
                intent.putExtra("date", mList.get(position).getDate());
                startActivity(intent);
            }
        });
    }

    /**
     * initView reads both values back from this bundle, so the fragment has to be created through
     * this method.
     */
    public static OfflineFragment newInstance(int type, String shopId) {
        Bundle args = new Bundle();
        args.putInt(ARG_TIMELINE_TYPE, type);
        args.putString("shopId", shopId);
        OfflineFragment fragment = new OfflineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void initData() {
        // Type 1 asks for the day list; any other type asks for the month list. Both requests send
        // the same four values and handle the reply the same way.
        if(mType == 1) {
            HttpUtil.getService.getDayListInfo(page, pagesize, date, shopId).enqueue(new Callback<OffLineBean>() {
                @Override
                public void onResponse(Call<OffLineBean> call, Response<OffLineBean> response) {
                    if(response.body() != null) {
                        // A result of "1" counts as success, and the returned data replaces the
                        // whole list. Any other result shows the server's message and leaves the
                        // list as it was. A null body, which Retrofit gives for a non-2xx status,
                        // shows a generic failure toast.
                        if(response.body().getResult().equals("1")) {
                            mList.clear();
                            mList.addAll(response.body().getData());
                            adapter.notifyDataSetChanged();
                        } else {
                            showToastMessage(response.body().getMsg());
                        }
                    } else {
                        showToastMessage("请求数据失败");
                    }
                }

                @Override
                public void onFailure(Call<OffLineBean> call, Throwable t) {
                    // Transport errors only show a toast, and the list keeps its current rows.
                    showToastMessage("请求网络失败");
                }
            });
        } else {
            HttpUtil.getService.getMonthListInfo(page, pagesize, date, shopId).enqueue(new Callback<OffLineBean>() {
                @Override
                public void onResponse(Call<OffLineBean> call, Response<OffLineBean> response) {
                    if(response.body() != null) {
                        if(response.body().getResult().equals("1")) {
                            mList.clear();
                            mList.addAll(response.body().getData());
                            adapter.notifyDataSetChanged();
                        } else {
                            showToastMessage(response.body().getMsg());
                        }
                    } else {
                        showToastMessage("请求数据失败");
                    }
                }

                @Override
                public void onFailure(Call<OffLineBean> call, Throwable t) {
                    showToastMessage("请求网络失败");
                }
            });
        }
    }

    private void initView() {
        // Read first because initData, which runs right after, branches on mType and sends shopId.
        mType = getArguments().getInt(ARG_TIMELINE_TYPE);
        shopId = getArguments().getString("shopId");
        recyclerView = view.findViewById(R.id.recyclerView);
        adapter = new OfflineAdapter(R.layout.offline_list_item, mList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecycleViewDivider(getContext(), LinearLayoutManager.VERTICAL, 44, getContext().getResources().getColor(R.color.white)));

    }
}
