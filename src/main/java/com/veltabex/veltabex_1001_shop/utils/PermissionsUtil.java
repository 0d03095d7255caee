/*
 * Checks which requested permissions are missing and, if any are, asks for only those through a
 * fragment attached to the activity, which reports to the listener and removes itself. When
 * nothing is missing the listener hears at once and no fragment is added.
 */
package com.veltabex.veltabex_1001_shop.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions. The screens do not override onRequestPermissionsResult, so the
 * request goes through a view-less fragment added to the screen, which receives the answer.
 */
public class PermissionsUtil {
    private static final String TAG = "PermissionsUtil";

    /** The activity must be a FragmentActivity (every BaseActivity is). */
    public static void requestPermission(Activity activity, PermissionListener listener, String... permissions) {
        String[] missing = notGranted(activity, permissions);
        if (missing.length == 0) {
            // Reports the full requested list, as the grant callback also does.
            listener.permissionGranted(permissions);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.listener = listener;
        // The full list is kept so a grant can report everything asked for, while only the missing
        // ones are requested.
        fragment.permissions = permissions;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, TAG).commitNowAllowingStateLoss();
        // The commit above runs synchronously, so the fragment is attached by the time it asks.
        fragment.requestPermissions(missing, 1);
    }

    private static String[] notGranted(Activity activity, String[] permissions) {
        List<String> list = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                list.add(permission);
            }
        }
        return list.toArray(new String[list.size()]);
    }

    public static class PermissionFragment extends Fragment {
        private PermissionListener listener;
        private String[] permissions;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] asked, @NonNull int[] grantResults) {
            // The fragment removes itself on every answer, before the listener check.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // Null after the screen was recreated while the question was open.
            if (listener == null) {
                return;
            }
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < asked.length; i++) {
                // A permission with no matching result counts as denied, as with an empty
                // grantResults when the request was interrupted.
                if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(asked[i]);
                }
            }
            if (denied.isEmpty()) {
                listener.permissionGranted(permissions);
            } else {
                // Only the denied names go to permissionDenied; permissions granted in the same
                // request are not reported.
                listener.permissionDenied(denied.toArray(new String[denied.size()]));
            }
        }
    }
}
