package com.veltabex.veltabex_1001_shop.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String settings in one preferences file, so any Context reads what another wrote.
 */
public class SharedPreferencesUtil {
    private static final String FILE_NAME = "share_data";

    /** Stores value.toString(); a null value removes the key. */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    /** "" when the key is missing. */
    public static String getString(Context context, String key) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, "");
    }
}
