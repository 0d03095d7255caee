package com.veltabex.veltabex_1001_shop.response;

/**
 * One tile of the shop screen: an icon resource and the title the screen matches clicks on.
 */
public class ShopManagerBean {
    private int icon;
    private String title;

    public ShopManagerBean(int icon, String title) {
        this.icon = icon;
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}
