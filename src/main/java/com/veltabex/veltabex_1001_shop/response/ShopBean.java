package com.veltabex.veltabex_1001_shop.response;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of home/GetShops: the owner's shops.
 */
public class ShopBean {
    private String result;
    private String msg;
    private List<ListBean> list = new ArrayList<>();

    public String getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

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
