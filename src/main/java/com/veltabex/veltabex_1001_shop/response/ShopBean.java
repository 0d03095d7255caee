/*
 * Holds the owner's shops as id and name pairs, both strings, read through getters.
 */
package com.veltabex.veltabex_1001_shop.response;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of home/GetShops: the owner's shops.
 */
public class ShopBean extends BaseBean {
    /**
     * Starts empty, so getList is not null when nothing fills it.
     */
    private List<ListBean> list = new ArrayList<>();

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String id;
        private String shop_name;

        public String getId() {
            return id;
        }

        public String getShop_name() {
            return shop_name;
        }
    }
}
