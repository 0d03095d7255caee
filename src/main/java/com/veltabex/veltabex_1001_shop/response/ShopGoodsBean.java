/*
 * Holds one page of a shop's goods; each entry keeps prices, sales counts and stock as strings, so
 * code that does arithmetic on them has to parse them first.
 */
package com.veltabex.veltabex_1001_shop.response;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of goods/index: a page of a shop's goods. result "-1" means the session has ended.
 */
public class ShopGoodsBean extends BaseBean {
    /**
     * Starts empty, so a page that fills nothing yields an empty list, not null.
     */
    private List<ListBean> list = new ArrayList<>();

    public List<ListBean> getList() {
        return list;
    }

    /**
     * price is the purchase price, sale_price the retail price.
     */
    public static class ListBean {
        private String id;
        private String name;
        private String price;
        private String sale_price;
        /**
         * month_sales and total_sales are separate values; neither is derived from the other here.
         */
        private String month_sales;
        private String total_sales;
        private String stock;
        private String image;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getSale_price() {
            return sale_price;
        }

        public String getMonth_sales() {
            return month_sales;
        }

        public String getTotal_sales() {
            return total_sales;
        }

        public String getStock() {
            return stock;
        }

        public String getImage() {
            return image;
        }
    }
}
