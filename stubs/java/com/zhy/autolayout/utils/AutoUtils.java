// Stand-in for AutoLayout 1.4.5 (com.zhy.autolayout): only the members this app calls.
package com.zhy.autolayout.utils;

import android.view.View;

public class AutoUtils {

    /**
     * The real method rescales the view's sizes from the design size; here views keep their
     * layout sizes, so this is a no-op.
     */
    public static void autoSize(View view) {
    }
}
