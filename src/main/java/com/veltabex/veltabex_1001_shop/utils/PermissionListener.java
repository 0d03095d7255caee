/*
 * Callback pair reporting which requested permission names were granted or denied.
 */
package com.veltabex.veltabex_1001_shop.utils;

import android.support.annotation.NonNull;

public interface PermissionListener {

    void permissionGranted(@NonNull String[] permission);
    void permissionDenied(@NonNull String[] permission);
}
