/*
 * Binds the goods lines of one order. Each row shows the name, a coloured quantity and price, and
 * a product image loaded with Glide. convert builds the two label strings and passes them to
 * setTcolor. setTcolor colours only the part after each label, using the context's text_color
 * resource.
 */
package com.veltabex.veltabex_1001_shop.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltabex.veltabex_1001_shop.R;
import com.veltabex.veltabex_1001_shop.response.OrderDetailBean;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class OrderDetailAdapter extends BaseQuickAdapter<OrderDetailBean.ListBean, BaseViewHolder> {
    /**
     * Needed for Glide and for reading the span colour from resources.
     */
    private Context context;

    public OrderDetailAdapter(Context context, int layoutResId, @Nullable List<OrderDetailBean.ListBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderDetailBean.ListBean item) {
        AutoUtils.autoSize(helper.getConvertView());
        helper.setText(R.id.goods_name, item.getGoods_name());
        String count = "数量：" + item.getCount();
        // "数量：" is 3 characters long, so the span runs from 3 to count length + 3 and colours only
        // the number. For example, a count of "12" gives "数量：12" with the span from 3 to 5.
        helper.setText(R.id.goods_num, setTcolor(count, 3, item.getCount().length() + 3));
        String price = "价格：￥" + item.getPrice();
        // "价格：￥" is 4 characters long, and the span runs from 3 to price length + 4, so the ￥ sign
        // is coloured along with the price. For example, a price of "9.90" gives an 8-character
        // string with the span from 3 to 8.
        helper.setText(R.id.goods_price, setTcolor(price, 3, item.getPrice().length() + 4));
        // The loading image is shown both while the picture loads and when it fails, so the slot
        // is never empty.
        Glide.with(context)
                .load(item.getImage())
                .placeholder(R.mipmap.loading)
                .error(R.mipmap.loading)
                .into((ImageView) helper.getView(R.id.goods_Img));
    }

    /**
     * 富文本颜色
     */
    private SpannableString setTcolor(String str, int star, int end) {
        SpannableString sp = new SpannableString(str);
        sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_color)), star, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }
}
