package com.veltabex.veltabex_1001_shop.response;

/**
 * Reply of home/upAndroidSj (the upgrade check).
 */
public class VersionBean {
    private String result;
    private String msg;

    public String getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }
}
