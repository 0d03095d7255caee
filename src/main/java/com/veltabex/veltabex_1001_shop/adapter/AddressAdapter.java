/*
 * Binds each MyInfoBean.ListBean to an address row: the consignee behind the 收货人 label, the phone
 * number, the address and the address detail. AutoUtils rescales the row on every bind.
 */
package com.veltabex.veltabex_1001_shop.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltabex.veltabex_1001_shop.R;
import com.veltabex.veltabex_1001_shop.response.MyInfoBean;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class AddressAdapter extends BaseQuickAdapter<MyInfoBean.ListBean, BaseViewHolder> {

    /**
     * The layout must contain userName, telPhone, address_tv and detail_address, the views convert
     * fills.
     */
    public AddressAdapter(int layoutResId, @Nullable List<MyInfoBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyInfoBean.ListBean item) {
        AutoUtils.autoSize(helper.getConvertView());
        helper.setText(R.id.userName,"收货人："+item.getConsignee()).
        setText(R.id.telPhone,item.getPhone_number())
        .setText(R.id.address_tv,item.getAddress())
                .setText(R.id.detail_address,item.getAddress_detail());
    }
}
