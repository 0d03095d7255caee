// Stand-in for MPAndroidChart v3 (com.github.mikephil.charting): only the members this app calls.
// A plain view that keeps the data set on it; it draws nothing and taps never highlight a value.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public abstract class Chart<T> extends View {
    private final Legend legend = new Legend();
    private T data;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public T getData() {
        return data;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDescription(Description description) {
    }

    public void setTouchEnabled(boolean enabled) {
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
    }

    /** Nothing is ever highlighted, so clearing (null) has nothing to do and calls no listener. */
    public void highlightValues(Highlight[] highs) {
    }

    public void animateX(int durationMillis) {
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
    }
}
