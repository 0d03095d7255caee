/*
 * Holds one page of money/orders rows together with the totals across all pages, a shape that both
 * the finance list and the order list read. pageNum arrives as an int, while pagesize is a numeric
 * String that must be parsed before any arithmetic. Each row carries its type and colour codes as
 * Strings that are matched by value. The list starts empty.
 */
package com.veltabex.veltabex_1001_shop.response;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of money/orders: a page of finance entries (FinaDetailActivity) or of one shop's orders
 * (OrderListActivity), with the totals of all pages.
 */
public class FinaDetailBean extends BaseBean {
    /**
     * Page size used, numeric.
     */
    private String pagesize;
    /**
     * Number of pages.
     */
    private int pageNum;
    private String date;
    private String total;
    private String total_money;
    private String total_profit;
    private String total_refunds;
    private List<ListBean> list = new ArrayList<>();

    public String getPagesize() {
        return pagesize;
    }

    public int getPageNum() {
        return pageNum;
    }

    public String getDate() {
        return date;
    }

    public String getTotal() {
        return total;
    }

    public String getTotal_money() {
        return total_money;
    }

    public String getTotal_profit() {
        return total_profit;
    }

    public String getTotal_refunds() {
        return total_refunds;
    }

    /**
     * Returns the bean's own list, not a copy.
     */
    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        /**
         * Every row field is a String, money and profit included, so amounts must be parsed before
         * they can be summed.
         */
        private String id;
        private String order_sn;
        /**
         * "1" offline, "2" online, "3" refund of an offline order, "4" refund of an online order.
         */
        private String order_type;
        /**
         * For a refund row (order_type "3" or "4"), color "2" marks it as a loss, shown in green
         * with a minus sign.
         */
        private String money;
        private String profit;
        /**
         * "1" profit (red, +), "2" loss (green, -).
         */
        private String color;
        private String is_show;
        private String paytime;
        private String shop_name;
        private String order_status;
        private String has_refund;
        private String refund_money;

        public String getId() {
            return id;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public String getOrder_type() {
            return order_type;
        }

        public String getMoney() {
            return money;
        }

        public String getProfit() {
            return profit;
        }

        public String getColor() {
            return color;
        }

        public String getIs_show() {
            return is_show;
        }

        public String getPaytime() {
            return paytime;
        }

        public String getShop_name() {
            return shop_name;
        }

        public String getOrder_status() {
            return order_status;
        }

        public String getHas_refund() {
            return has_refund;
        }

        public String getRefund_money() {
            return refund_money;
        }
    }
}
