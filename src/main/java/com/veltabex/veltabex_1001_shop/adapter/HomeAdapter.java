/*
 * Binds a list of shops. Each row shows the shop's name, opening hours, total, offline and online
 * money with a ￥ prefix, its user count and a status label. BaseQuickAdapter calls convert for
 * each visible item. The status label's background is picked from its text on every bind, so each
 * recycled row shows the right badge.
 */
package com.veltabex.veltabex_1001_shop.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltabex.veltabex_1001_shop.R;
import com.veltabex.veltabex_1001_shop.response.HomeBean;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class HomeAdapter extends BaseQuickAdapter<HomeBean.ShopListBean, BaseViewHolder> {

    public HomeAdapter(int layoutResId, @Nullable List<HomeBean.ShopListBean> data) {
        super(layoutResId, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, HomeBean.ShopListBean item) {
        // Scales the row's views to the screen with AutoLayout before any text is set.
        AutoUtils.autoSize(helper.getConvertView());
        helper.setText(R.id.shopName, item.getShop_name());
        helper.setText(R.id.open_time, "营业时间 " + item.getOffice_hours());
        helper.setText(R.id.shopStatus,item.getStatus());
        helper.setText(R.id.shopTotalMoney,"￥"+item.getShopTotalMoney());
        helper.setText(R.id.shopTotalUserNum,item.getShopTotalUserNum());
        helper.setText(R.id.shopOffLineTotalMoney,"￥"+item.getShopOffLineTotalMoney());
        helper.setText(R.id.shopOnLineTotalMoney,"￥"+item.getShopOnLineTotalMoney());
        // The status text is set on this view a second time, and the same view is then given its
        // background below.
        TextView shopStatus= helper.getView(R.id.shopStatus);
        shopStatus.setText(item.getStatus());
        // Status must not be null. These three texts choose a badge background; any other status
        // gets the layout's plain one, so a recycled view does not keep the previous shop's badge.
        if (item.getStatus().equals("正常营业")){
            shopStatus.setBackgroundResource(R.drawable.half_cornor_bg);
        }else if(item.getStatus().equals("设备维护") || item.getStatus().equals("暂停营业")){
            shopStatus.setBackgroundResource(R.drawable.half_cornor_bg_pink);
        }else {
            shopStatus.setBackgroundResource(R.color.text_color3);
        }
    }
}
