/*
 * Measures and empties the internal and external cache directories. Both paths recurse over the
 * file tree and treat a null or unreadable directory as empty, and the byte total is turned into a
 * one-decimal string with a unit.
 */
package com.veltabex.veltabex_1001_shop.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * Size and clearing of the app's cache folders (internal and external cache).
 */
public class DataCleanManager {

    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        return getFormatSize(size);
    }

    /** Deletes what the cache folders hold; the folders themselves stay. */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    // getExternalCacheDir is null when no external storage is mounted
    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null for an unreadable folder, which counts as 0 bytes.
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File child : files) {
            // Children go first because File.delete does not remove a folder that still has
            // contents; a failed delete is not reported.
            deleteContents(child);
            child.delete();
        }
    }

    /** 0 gives "0.0Byte", 12595 gives "12.3KB". */
    private static String getFormatSize(double size) {
        if (size < 1024) {
            // Below 1024 the double is printed as it is, so 512 gives "512.0Byte".
            return size + "Byte";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        int unit = -1;
        // Divides until the value is under 1024 or the unit is TB: 1536 gives 1.5 with unit 0, so
        // "1.5KB".
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return new BigDecimal(size).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }
}
