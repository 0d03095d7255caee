/*
 * Defines one constant naming the app's custom permission, held in a nested permission class.
 */
package com.veltabex.veltabex_1001_shop;

public final class Manifest {
    public static final class permission {
        public static final String veltabex_1001_shop = "getui.permission.GetuiService.com.veltabex.veltabex_1001_shop";
    }
}
