package com.veltabex.veltabex_1001_shop.response;

/**
 * Reply of home/upAndroidSj (the upgrade check).
 */
public class VersionBean extends BaseBean {
}
