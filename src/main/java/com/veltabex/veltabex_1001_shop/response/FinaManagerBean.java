/*
 * Holds the monthly finance summary: this month's sales, the update time and one row per month.
 * Each row has online, offline and total figures, each given as sales and profit. Every amount is
 * a String and must be parsed before calculation.
 */
package com.veltabex.veltabex_1001_shop.response;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of money/index: sales and profit per month, newest first.
 */
public class FinaManagerBean extends BaseBean {
    /**
     * This month's sales.
     */
    private String sale_money;
    /**
     * Update time.
     */
    private String date;
    /**
     * Newest month first, so index 0 holds the latest month. The list starts empty, and getList
     * returns it directly rather than a copy.
     */
    private List<ListBean> list = new ArrayList<>();

    public String getSale_money() {
        return sale_money;
    }

    public String getDate() {
        return date;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        /**
         * First day of the month, "yyyy-MM-dd".
         */
        private String date;
        private String online_sale_money;
        private String online_sale_profit;
        private String offline_sale_money;
        private String offline_sale_profit;
        /**
         * The totals arrive as their own fields beside the online and offline pairs.
         */
        private String total_sale_money;
        private String total_sale_profit;

        public String getDate() {
            return date;
        }

        public String getOnline_sale_money() {
            return online_sale_money;
        }

        public String getOnline_sale_profit() {
            return online_sale_profit;
        }

        public String getOffline_sale_money() {
            return offline_sale_money;
        }

        public String getOffline_sale_profit() {
            return offline_sale_profit;
        }

        public String getTotal_sale_money() {
            return total_sale_money;
        }

        public String getTotal_sale_profit() {
            return total_sale_profit;
        }
    }
}
