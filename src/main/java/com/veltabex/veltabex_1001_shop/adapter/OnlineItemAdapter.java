/*
 * Binds the online records one per row, with the date, the money and the list_register value.
 * BaseQuickAdapter supplies the rows and calls convert for each.
 */
package com.veltabex.veltabex_1001_shop.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltabex.veltabex_1001_shop.R;
import com.veltabex.veltabex_1001_shop.response.OnLineBean;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class OnlineItemAdapter extends BaseQuickAdapter<OnLineBean.ListBean, BaseViewHolder> {

    public OnlineItemAdapter(int layoutResId, @Nullable List<OnLineBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OnLineBean.ListBean item) {
        AutoUtils.autoSize(helper.getConvertView());
        helper.setText(R.id.date_item, item.getDate());
        helper.setText(R.id.money_item, item.getMoney());
        // The people column shows the item's list_register value.
        helper.setText(R.id.people_item, item.getList_register());
    }
}
