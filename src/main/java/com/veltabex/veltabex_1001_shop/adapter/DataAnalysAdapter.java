/*
 * Binds sales-ranking rows showing rank, goods name, quantity and money with a ¥ sign, then
 * recolours them. flag picks which figure is highlighted in the first three rows: true highlights
 * the money, false the quantity, and the rank is highlighted either way. setFlag only stores the
 * value and causes no rebind, so rows already on screen keep their colours until the list is
 * refreshed.
 */
package com.veltabex.veltabex_1001_shop.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltabex.veltabex_1001_shop.R;
import com.veltabex.veltabex_1001_shop.response.DataAnalysBean;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class DataAnalysAdapter extends BaseQuickAdapter<DataAnalysBean.OrderByMoneyBean, BaseViewHolder> {

    /**
     * Starts true, so the money column is highlighted until setFlag(false).
     */
    private boolean flag = true;

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public DataAnalysAdapter(int layoutResId, @Nullable List<DataAnalysBean.OrderByMoneyBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DataAnalysBean.OrderByMoneyBean item) {
        // AutoUtils rescales the row on every bind.
        AutoUtils.autoSize(helper.getConvertView());
        helper.setText(R.id.rank_num, item.getRand())
                .setText(R.id.goods_name, item.getGoodsName())
                .setText(R.id.sale_num, item.getGoodsNum())
                .setText(R.id.sale_money, "￥" + item.getMoney());

        TextView saleMoney = helper.getView(R.id.sale_money);
        TextView rankNum = helper.getView(R.id.rank_num);
        TextView saleNum = helper.getView(R.id.sale_num);
        TextView goodsName = helper.getView(R.id.goods_name);

        // The highlighted column gets the accent colour, while the name and the other figure go
        // dark grey. Positions from 3 on keep the layout's colours, set again here for reused holders.
        rankNum.setTextColor(Color.parseColor("#FF666666"));
        saleNum.setTextColor(Color.parseColor("#FF666666"));
        saleMoney.setTextColor(Color.parseColor("#FF666666"));
        goodsName.setTextColor(Color.parseColor("#FF333333"));
        // Rows are chosen by their holder position, not their rank value, so colours follow list
        // order. Positions 0, 1 and 2 each have their own accent on the rank and the highlighted
        // figure.
        if (flag) {
            // With flag true at position 0, rank and money take #FFF76E67, while the name and
            // quantity take #FF333333.
            if (helper.getAdapterPosition() == 0) {
                rankNum.setTextColor(Color.parseColor("#FFF76E67"));
                saleMoney.setTextColor(Color.parseColor("#FFF76E67"));
                goodsName.setTextColor(Color.parseColor("#FF333333"));
                saleNum.setTextColor(Color.parseColor("#FF333333"));
            }
            if (helper.getAdapterPosition() == 1) {
                rankNum.setTextColor(Color.parseColor("#FFF78C67"));
                saleMoney.setTextColor(Color.parseColor("#FFF78C67"));
                goodsName.setTextColor(Color.parseColor("#FF333333"));
                saleNum.setTextColor(Color.parseColor("#FF333333"));
            }
            if (helper.getAdapterPosition() == 2) {
                rankNum.setTextColor(Color.parseColor("#FFF3AE5B"));
                saleMoney.setTextColor(Color.parseColor("#FFF3AE5B"));
                goodsName.setTextColor(Color.parseColor("#FF333333"));
                saleNum.setTextColor(Color.parseColor("#FF333333"));
            }

        } else {
            // Mirror of the branch above, with the quantity taking the accent and the money
            // #FF333333. Position 1, for example, gives rank and quantity #FFF78C67.
            if (helper.getAdapterPosition() == 0) {
                rankNum.setTextColor(Color.parseColor("#FFF76E67"));
                saleNum.setTextColor(Color.parseColor("#FFF76E67"));
                goodsName.setTextColor(Color.parseColor("#FF333333"));
                saleMoney.setTextColor(Color.parseColor("#FF333333"));
            }
            if (helper.getAdapterPosition() == 1) {
                rankNum.setTextColor(Color.parseColor("#FFF78C67"));
                saleNum.setTextColor(Color.parseColor("#FFF78C67"));
                goodsName.setTextColor(Color.parseColor("#FF333333"));
                saleMoney.setTextColor(Color.parseColor("#FF333333"));
            }
            if (helper.getAdapterPosition() == 2) {
                rankNum.setTextColor(Color.parseColor("#FFF3AE5B"));
                saleNum.setTextColor(Color.parseColor("#FFF3AE5B"));
                goodsName.setTextColor(Color.parseColor("#FF333333"));
                saleMoney.setTextColor(Color.parseColor("#FF333333"));
            }
        }
    }
}
