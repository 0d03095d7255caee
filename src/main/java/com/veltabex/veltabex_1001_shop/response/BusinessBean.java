package com.veltabex.veltabex_1001_shop.response;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of data/index: the shop's figures for today and the hourly curves of today and yesterday.
 * The curves are numbers, not Strings; yesterday's lists are no longer than today's.
 */
public class BusinessBean extends BaseBean {
    /**
     * Update time, "yyyy-MM-dd HH:mm".
     */
    private String lasttime;
    private String todayTotalMoney;
    private String todayTotalViewNum;
    private String todayTotalOrderNum;
    private String todayTotalViewAddUser;
    private List<MoneyListBean> todayTotalMoneyList = new ArrayList<>();
    private List<MoneyListBean> beforeTotalMoneyList = new ArrayList<>();
    private List<NumListBean> todayTotalViewNumList = new ArrayList<>();
    private List<NumListBean> beforeTotalViewNumList = new ArrayList<>();

    public String getLasttime() {
        return lasttime;
    }

    public String getTodayTotalMoney() {
        return todayTotalMoney;
    }

    public String getTodayTotalViewNum() {
        return todayTotalViewNum;
    }

    public String getTodayTotalOrderNum() {
        return todayTotalOrderNum;
    }

    public String getTodayTotalViewAddUser() {
        return todayTotalViewAddUser;
    }

    public List<MoneyListBean> getTodayTotalMoneyList() {
        return todayTotalMoneyList;
    }

    public List<MoneyListBean> getBeforeTotalMoneyList() {
        return beforeTotalMoneyList;
    }

    public List<NumListBean> getTodayTotalViewNumList() {
        return todayTotalViewNumList;
    }

    public List<NumListBean> getBeforeTotalViewNumList() {
        return beforeTotalViewNumList;
    }

    /**
     * time: hour of the day (0-23), money: amount taken in that hour.
     */
    public static class MoneyListBean {
        private int time;
        private float money;

        public int getTime() {
            return time;
        }

        public float getMoney() {
            return money;
        }
    }

    /**
     * time: hour of the day (0-23), num: visitors in that hour.
     */
    public static class NumListBean {
        private int time;
        private float num;

        public int getTime() {
            return time;
        }

        public float getNum() {
            return num;
        }
    }
}
