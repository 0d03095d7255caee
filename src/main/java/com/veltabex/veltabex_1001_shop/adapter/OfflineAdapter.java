/*
 * Binds offline sales summaries. Each row shows a title, a total amount, an order count and a view
 * count. BaseQuickAdapter inflates the given layout and calls convert for each item.
 */
package com.veltabex.veltabex_1001_shop.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltabex.veltabex_1001_shop.R;
import com.veltabex.veltabex_1001_shop.response.OffLineBean;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class OfflineAdapter extends BaseQuickAdapter<OffLineBean.DataBean, BaseViewHolder> {

    public OfflineAdapter(int layoutResId, @Nullable List<OffLineBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OffLineBean.DataBean item) {
        // Scales the row to the screen with AutoLayout before any text is set.
        AutoUtils.autoSize(helper.getConvertView());
        helper.setText(R.id.title, item.getTitle());
        helper.setText(R.id.total_amount, item.getTotalMoney());
        helper.setText(R.id.amount_num, item.getTotalOrderNum());
        helper.setText(R.id.customer_num, item.getTotalViewNum());
    }
}
