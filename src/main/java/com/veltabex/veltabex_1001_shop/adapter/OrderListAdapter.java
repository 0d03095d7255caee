/*
 * Lists the orders of a finance detail screen. Each row shows the amount, order number, pay time,
 * status, any refund and whether the order is offline or online. A detail area can open
 * OrderDetailActivity for that order, passing the order id, its type and the date given through
 * setDate. BaseQuickAdapter calls convert for each visible order.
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

public class OrderListAdapter extends BaseQuickAdapter<FinaDetailBean.ListBean, BaseViewHolder> {
    private Context context;
    /**
     * Not set by the constructor; it stays null until setDate is called. It is read when the
     * detail area is clicked, not when the row is bound, so the click passes the latest value.
     */
    private String date;

    public OrderListAdapter(Context context, int layoutResId, @Nullable List<FinaDetailBean.ListBean> data) {
        super(layoutResId, data);
        this.context = context;
    }
    public void setDate(String date){
        this.date=date;
    }

    @Override
    protected void convert(BaseViewHolder helper, final FinaDetailBean.ListBean item) {
        AutoUtils.autoSize(helper.getConvertView());
        LinearLayout order_detail_liner = helper.getView(R.id.order_detail_liner);
        TextView order_exit_money = helper.getView(R.id.order_exit_money);
        helper.setText(R.id.order_money, "交易额 ￥" + item.getMoney());
        helper.setText(R.id.order_sn, "订单号：" + item.getOrder_sn());
        helper.setText(R.id.order_time, item.getPaytime());
        helper.setText(R.id.order_status, item.getOrder_status());
        helper.setText(R.id.order_exit_money, "已退款：￥" + item.getRefund_money());
        // is_show equal to "1" shows both the detail area and its dividing line; any other value
        // hides both. That hides the way into the detail screen for that order.
        if (item.getIs_show().equals("1")) {
            order_detail_liner.setVisibility(View.VISIBLE);
            helper.getView(R.id.line).setVisibility(View.VISIBLE);
        } else {
            order_detail_liner.setVisibility(View.GONE);
            helper.getView(R.id.line).setVisibility(View.GONE);
        }
        // The refund line is visible only when has_refund is "1". It is reset in both branches, so
        // recycled rows stay correct.
        if (item.getHas_refund().equals("1")) {
            order_exit_money.setVisibility(View.VISIBLE);
        } else {
            order_exit_money.setVisibility(View.GONE);
        }
        // Only order types "1" (offline) and "2" (online) set the name and icon; any other type
        // sets neither.
        if (item.getOrder_type().equals("1")) {
            helper.setText(R.id.order_name, "线下订单");
            ImageView imageView = helper.getView(R.id.img_type);
            imageView.setImageResource(R.mipmap.offline_logo);
        } else if (item.getOrder_type().equals("2")) {
            helper.setText(R.id.order_name, "线上订单");
            ImageView imageView = helper.getView(R.id.img_type);
            imageView.setImageResource(R.mipmap.online_logo);
        }
        // A new listener is attached on each bind and captures this row's item, so a recycled row
        // opens the order it now shows. The type and date extras travel with the id to
        // OrderDetailActivity.
        order_detail_liner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OrderDetailActivity.class);
                intent.putExtra("orderId",item.getId());
                intent.putExtra("type", item.getOrder_type());
                intent.putExtra("date",date);
                context.startActivity(intent);
            }
        });
    }
}
