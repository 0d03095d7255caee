/*
 * Lets vertical scrolling be turned off and on at runtime through a flag that is checked each time
 * RecyclerView asks whether it may scroll vertically.
 */
package com.veltabex.veltabex_1001_shop.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A LinearLayoutManager whose vertical scrolling can be switched off ("禁止滑动").
 */
public class ScrollLinearLayoutManager extends LinearLayoutManager {
    private boolean isScrollEnabled = true;

    public ScrollLinearLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnable(boolean flag) {
        this.isScrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        // Both conditions must hold, so a horizontal manager stays vertically unscrollable
        // whatever the flag says.
        return isScrollEnabled && super.canScrollVertically();
    }
}
