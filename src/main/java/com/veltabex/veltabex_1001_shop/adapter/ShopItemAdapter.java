/*
 * Binds the shop names into a selection list, one text per row, through BaseQuickAdapter's
 * convert.
 */
package com.veltabex.veltabex_1001_shop.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltabex.veltabex_1001_shop.R;
import com.veltabex.veltabex_1001_shop.response.ShopBean;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class ShopItemAdapter extends BaseQuickAdapter<ShopBean.ListBean, BaseViewHolder> {

    public ShopItemAdapter(int layoutResId, @Nullable List<ShopBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopBean.ListBean item) {
        AutoUtils.autoSize(helper.getConvertView());
        // Only the shop name is bound; the rest of the row stays as the layout defines it.
        helper.setText(R.id.shop_selected_name,item.getShop_name());
    }
}
