/*
 * Holds one order's header, its refund state and a page of its goods lines. The amounts and codes
 * are Strings, so they must be parsed or matched by value. The list starts empty.
 */
package com.veltabex.veltabex_1001_shop.response;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of money/orderInfo: one order and a page of its goods.
 */
public class OrderDetailBean extends BaseBean {
    /**
     * Page size used, numeric.
     */
    private String pagesize;
    private String order_sn;
    private String paytime;
    private String money;
    /**
     * Read together with is_refund and refund_type below, which tell whether a refund exists and
     * what stage it has reached.
     */
    private String refund_money;
    /**
     * "1" when the order has a refund.
     */
    private String is_refund;
    /**
     * "1" refunding, "2" refunded, "3" refund cancelled.
     */
    private String refund_type;
    /**
     * One page of the order's goods, sized by pagesize.
     */
    private List<ListBean> list = new ArrayList<>();

    public String getPagesize() {
        return pagesize;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public String getPaytime() {
        return paytime;
    }

    public String getMoney() {
        return money;
    }

    public String getRefund_money() {
        return refund_money;
    }

    public String getIs_refund() {
        return is_refund;
    }

    public String getRefund_type() {
        return refund_type;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String goods_name;
        private String count;
        /**
         * The price is a String, like count, so both must be parsed before working out a line
         * total.
         */
        private String price;
        private String image;

        public String getGoods_name() {
            return goods_name;
        }

        public String getCount() {
            return count;
        }

        public String getPrice() {
            return price;
        }

        public String getImage() {
            return image;
        }
    }
}
