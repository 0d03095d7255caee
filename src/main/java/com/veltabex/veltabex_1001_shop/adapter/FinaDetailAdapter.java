/*
 * Binds finance detail rows for orders. The profit's colour and sign come from the item's colour
 * code, and order_type chooses the order label and logo. Each row also shows the order number,
 * sale amount, pay time, shop and status, plus a detail block shown only when is_show is "1".
 * Tapping that block opens OrderDetailActivity with the item's id and type plus the date last
 * given to setDate.
 */
package com.veltabex.veltabex_1001_shop.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltabex.veltabex_1001_shop.R;
import com.veltabex.veltabex_1001_shop.activitys.OrderDetailActivity;
import com.veltabex.veltabex_1001_shop.response.FinaDetailBean;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class FinaDetailAdapter extends BaseQuickAdapter<FinaDetailBean.ListBean, BaseViewHolder> {

    /**
     * One date serves the whole list and is read when a row is tapped, so a later setDate also
     * changes what rows bound earlier send. It is null until set.
     */
    private String date;
    /**
     * Used for colours and startActivity. It needs to be an Activity context, since the intent
     * gets no new-task flag.
     */
    private Context context;

    public FinaDetailAdapter(Context context, int layoutResId, @Nullable List<FinaDetailBean.ListBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    public void setDate(String date) {
        this.date = date;
    }

    @Override
    protected void convert(BaseViewHolder helper, final FinaDetailBean.ListBean item) {
        AutoUtils.autoSize(helper.getConvertView());
        LinearLayout detail_liner = helper.getView(R.id.order_detail_liner);
        // The sign comes from the colour code, not the profit value: colour "2" with profit 12.5
        // shows "利润 -12.5" in green.
        if (item.getColor().equals("1")) {
            TextView order_profit = helper.getView(R.id.order_profit);
            order_profit.setTextColor(context.getResources().getColor(R.color.yh_red));
            helper.setText(R.id.order_profit, "利润" + " +" + item.getProfit());
        } else if (item.getColor().equals("2")) {
            TextView order_profit = helper.getView(R.id.order_profit);
            order_profit.setTextColor(context.getResources().getColor(R.color.green));
            helper.setText(R.id.order_profit, "利润" + " -" + item.getProfit());
        }
        // The divider follows the detail block, and hiding the block also removes the only click
        // target set in this method.
        if (item.getIs_show().equals("1")) {
            detail_liner.setVisibility(View.VISIBLE);
            helper.getView(R.id.line).setVisibility(View.VISIBLE);
        } else {
            detail_liner.setVisibility(View.GONE);
            helper.getView(R.id.line).setVisibility(View.GONE);
        }
        // Types 3 and 4 are the refund forms of 1 and 2 and reuse their logos.
        if (item.getOrder_type().equals("1")) {
            helper.setText(R.id.order_name, "线下订单");
            ImageView img_type = helper.getView(R.id.img_type);
            img_type.setImageResource(R.mipmap.offline_logo);
        } else if (item.getOrder_type().equals("2")) {
            helper.setText(R.id.order_name, "线上订单");
            ImageView img_type = helper.getView(R.id.img_type);
            img_type.setImageResource(R.mipmap.online_logo);
        } else if (item.getOrder_type().equals("3")) {
            helper.setText(R.id.order_name, "退款-线下订单");
            ImageView img_type = helper.getView(R.id.img_type);
            img_type.setImageResource(R.mipmap.offline_logo);
        } else if (item.getOrder_type().equals("4")) {
            helper.setText(R.id.order_name, "退款-线上订单");
            ImageView img_type = helper.getView(R.id.img_type);
            img_type.setImageResource(R.mipmap.online_logo);
        }
        helper.setText(R.id.order_sn, "订单号：" + item.getOrder_sn());
        helper.setText(R.id.order_sale_money, "销售额" + " ￥" + item.getMoney());
        helper.setText(R.id.order_time, item.getPaytime());
        helper.setText(R.id.order_shopName, item.getShop_name());
        helper.setText(R.id.order_status, item.getOrder_status());

        // Each bind sets a new listener that captures this item, so a tap opens the order last
        // bound to that view.
        detail_liner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, OrderDetailActivity.class);
                intent.putExtra("orderId", item.getId());
                intent.putExtra("type", item.getOrder_type());
                intent.putExtra("date", date);
                context.startActivity(intent);
            }
        });
    }
}
