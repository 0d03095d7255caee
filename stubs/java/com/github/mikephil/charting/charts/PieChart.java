// Stand-in for MPAndroidChart v3 (com.github.mikephil.charting): only the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;

public class PieChart extends Chart<PieData> {
    private CharSequence centerText = "";

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
        invalidate();
    }

    public CharSequence getCenterText() {
        return centerText;
    }

    /**
     * Text styling, hole size, slice labels and rotation are ignored here, while the library draws
     * and rotates with them.
     */
    public void setCenterTextSize(float sizeDp) {
    }

    public void setCenterTextColor(int color) {
    }

    public void setDrawSliceText(boolean enabled) {
    }

    public void setHoleRadius(float percent) {
    }

    public void setRotationEnabled(boolean enabled) {
    }
}
