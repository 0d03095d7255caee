/*
 * Binds each ShopManagerBean to one tile of the grid, setting the icon from a drawable resource id
 * and the title from its text.
 */
package com.veltabex.veltabex_1001_shop.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltabex.veltabex_1001_shop.R;
import com.veltabex.veltabex_1001_shop.response.ShopManagerBean;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/**
 * The shop's entry tiles (goods, business, cameras, orders): an icon over a title.
 */
public class ShopManagerAdapter extends BaseQuickAdapter<ShopManagerBean, BaseViewHolder> {

    public ShopManagerAdapter(int layoutResId, @Nullable List<ShopManagerBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopManagerBean item) {
        // Rescales the row's view sizes for the screen through AutoLayout before the data is
        // bound.
        AutoUtils.autoSize(helper.getConvertView());
        ImageView icon = helper.getView(R.id.shop_manager_icon);
        // getIcon must return a drawable resource id, not an image address.
        icon.setImageResource(item.getIcon());
        helper.setText(R.id.shop_manager_title, item.getTitle());
    }
}
