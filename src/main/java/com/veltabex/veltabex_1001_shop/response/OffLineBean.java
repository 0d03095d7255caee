package com.veltabex.veltabex_1001_shop.response;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of data/dayList and data/monthList: one row per day or month, latest first.
 */
public class OffLineBean extends BaseBean {
    private List<DataBean> data = new ArrayList<>();

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String totalMoney;
        private String totalOrderNum;
        private String totalViewNum;
        /**
         * "yyyy-MM-dd" for a day, "yyyy-MM" for a month.
         */
        private String date;

        public String getTitle() {
            return title;
        }

        public String getTotalMoney() {
            return totalMoney;
        }

        public String getTotalOrderNum() {
            return totalOrderNum;
        }

        public String getTotalViewNum() {
            return totalViewNum;
        }

        public String getDate() {
            return date;
        }
    }
}
