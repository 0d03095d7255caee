/*
 * Holds one parsed reply of a shop's day or month analysis: totals, each with its change against
 * the period before, buyer and conversion figures, two goods rankings and three time series. Every
 * figure is a String, so callers parse it before charting or comparing. The lists start as empty
 * ArrayLists.
 */
package com.veltabex.veltabex_1001_shop.response;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of data/dayInfo and data/monthInfo: a day's or a month's figures of one shop.
 * Rates are percentages against the day or month before ("12.5%", "-3.0%"); the series are
 * numbers as Strings, time being the hour (day) or the day of the month (month).
 */
public class DataAnalysBean extends BaseBean {
    private String dateTitle;
    /**
     * Each total is followed by a matching *Rate field that gives its change against the previous
     * day or month, for example totalMoney and then totalMoneyRate.
     */
    private String totalMoney;
    private String totalMoneyRate;
    private String totalOrderNum;
    private String totalOrderNumRate;
    private String totalGoodsNum;
    private String totalGoodsNumRate;
    private String totalViewNum;
    private String totalViewNumRate;
    private String addUserNum;
    private String addUserNumRate;
    /**
     * New visitors' share of all visitors, with "%", e.g. "35.5%".
     */
    private String addUserPercentum;
    private String buyUserNum;
    private String buyUserNumRate;
    private String buyRate;
    private String buyAddRate;
    private String middleRate;
    private String middleAddRate;
    /**
     * Both rankings use the OrderByMoneyBean row type, so a row ranked by number still carries
     * both money and goodsNum.
     */
    private List<OrderByMoneyBean> orderByMoney = new ArrayList<>();
    private List<OrderByMoneyBean> orderByNum = new ArrayList<>();
    /**
     * The three series share TimeBean, and the list a point sits in decides which of its values it
     * fills.
     */
    private List<TimeBean> money_t = new ArrayList<>();
    private List<TimeBean> order_t = new ArrayList<>();
    private List<TimeBean> view_t = new ArrayList<>();

    public String getDateTitle() {
        return dateTitle;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public String getTotalMoneyRate() {
        return totalMoneyRate;
    }

    public String getTotalOrderNum() {
        return totalOrderNum;
    }

    public String getTotalOrderNumRate() {
        return totalOrderNumRate;
    }

    public String getTotalGoodsNum() {
        return totalGoodsNum;
    }

    public String getTotalGoodsNumRate() {
        return totalGoodsNumRate;
    }

    public String getTotalViewNum() {
        return totalViewNum;
    }

    public String getTotalViewNumRate() {
        return totalViewNumRate;
    }

    public String getAddUserNum() {
        return addUserNum;
    }

    public String getAddUserNumRate() {
        return addUserNumRate;
    }

    public String getAddUserPercentum() {
        return addUserPercentum;
    }

    public String getBuyUserNum() {
        return buyUserNum;
    }

    public String getBuyUserNumRate() {
        return buyUserNumRate;
    }

    public String getBuyRate() {
        return buyRate;
    }

    public String getBuyAddRate() {
        return buyAddRate;
    }

    public String getMiddleRate() {
        return middleRate;
    }

    public String getMiddleAddRate() {
        return middleAddRate;
    }

    /**
     * The list getters return the bean's own lists, not copies, so a caller's changes show up in
     * this bean.
     */
    public List<OrderByMoneyBean> getOrderByMoney() {
        return orderByMoney;
    }

    public List<OrderByMoneyBean> getOrderByNum() {
        return orderByNum;
    }

    public List<TimeBean> getMoney_t() {
        return money_t;
    }

    public List<TimeBean> getOrder_t() {
        return order_t;
    }

    public List<TimeBean> getView_t() {
        return view_t;
    }

    /**
     * One row of the goods ranking (by money or by number sold).
     */
    public static class OrderByMoneyBean {
        private String rand;
        private String goodsName;
        private String goodsNum;
        private String money;

        public String getRand() {
            return rand;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoodsNum() {
            return goodsNum;
        }

        public String getMoney() {
            return money;
        }
    }

    /**
     * One point of a series: money for money_t, num for order_t and view_t.
     */
    public static class TimeBean {
        private String time;
        private String money;
        private String num;

        public String getTime() {
            return time;
        }

        public String getMoney() {
            return money;
        }

        public String getNum() {
            return num;
        }
    }
}
