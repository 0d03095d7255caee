package com.veltabex.veltabex_1001_shop.ui;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;

/**
 * The CardView the layouts use where AutoLayout would scale a card.
 */
public class AutoCardView extends CardView {

    public AutoCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
