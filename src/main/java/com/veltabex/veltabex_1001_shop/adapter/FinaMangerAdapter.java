/*
 * Binds one row per month of sales figures. Each row shows the month taken from the item's date
 * string, then the online, offline and total amounts of sales money and profit. BaseQuickAdapter
 * creates the views and calls convert for each visible item.
 */
package com.veltabex.veltabex_1001_shop.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltabex.veltabex_1001_shop.R;
import com.veltabex.veltabex_1001_shop.response.FinaManagerBean;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class FinaMangerAdapter extends BaseQuickAdapter<FinaManagerBean.ListBean, BaseViewHolder> {
    public FinaMangerAdapter(int layoutResId, @Nullable List<FinaManagerBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FinaManagerBean.ListBean item) {
        AutoUtils.autoSize(helper.getConvertView());
        // The date is split on "-" and its second field is shown with 月 added, with any leading
        // zero kept. A date with no hyphen has no second field and throws
        // ArrayIndexOutOfBoundsException, and a null date throws NullPointerException.
        String date = item.getDate();
        String[] strings = date.split("-");
        String month = strings[1];
        helper.setText(R.id.month_item, month + "月");
        helper.setText(R.id.online_money, item.getOnline_sale_money());
        helper.setText(R.id.online_profit, item.getOnline_sale_profit());
        helper.setText(R.id.offline_money, item.getOffline_sale_money());
        helper.setText(R.id.offline_profit, item.getOffline_sale_profit());
        helper.setText(R.id.all_money, item.getTotal_sale_money());
        helper.setText(R.id.all_profit, item.getTotal_sale_profit());
    }
}
