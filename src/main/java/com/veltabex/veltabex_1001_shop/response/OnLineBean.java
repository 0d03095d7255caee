/*
 * Holds the online figures for all shops: registrations in total, today and this month; money
 * today and this month; the report year and month asked for, with that month's money and
 * registrations; and one row per day of that month. Every value is a String. The list starts
 * empty, and getList returns it directly rather than a copy.
 */
package com.veltabex.veltabex_1001_shop.response;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of data/onlineShopMonth: online figures of all shops, for today, this month and the month asked.
 */
public class OnLineBean extends BaseBean {
    private String total_register;
    private String day_register;
    private String month_register;
    private String day_money;
    private String month_money;
    private String report_year;
    private String report_month;
    private String report_money;
    private String report_register;
    /**
     * One entry per day of the reported month.
     */
    private List<ListBean> list = new ArrayList<>();

    public String getTotal_register() {
        return total_register;
    }

    public String getDay_register() {
        return day_register;
    }

    public String getMonth_register() {
        return month_register;
    }

    public String getDay_money() {
        return day_money;
    }

    public String getMonth_money() {
        return month_money;
    }

    public String getReport_year() {
        return report_year;
    }

    public String getReport_month() {
        return report_month;
    }

    public String getReport_money() {
        return report_money;
    }

    public String getReport_register() {
        return report_register;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One day of the month asked.
     */
    public static class ListBean {
        private String date;
        private String money;
        /**
         * Registrations on that day, alongside the day's money.
         */
        private String list_register;

        public String getDate() {
            return date;
        }

        public String getMoney() {
            return money;
        }

        public String getList_register() {
            return list_register;
        }
    }
}
