/*
 * Holds the shops one reply offers for sharing, each with the title, link and text a share sends;
 * every value is a string read through a getter.
 */
package com.veltabex.veltabex_1001_shop.response;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of share/shareShop: the shops to share and what a share sends.
 */
public class ShareShopBean extends BaseBean {
    /**
     * Starts empty, so callers can loop over getList without a null check.
     */
    private List<ListBean> list = new ArrayList<>();

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String shopName;
        private String address;
        private String title;
        private String url;
        private String content;

        public String getShopName() {
            return shopName;
        }

        public String getAddress() {
            return address;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String getContent() {
            return content;
        }
    }
}
