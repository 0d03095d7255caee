// Stand-in for MPAndroidChart v3 (com.github.mikephil.charting): only the members this app calls.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public void setPosition(YAxisLabelPosition position) {
    }

    public void setStartAtZero(boolean startAtZero) {
    }

    public enum YAxisLabelPosition {
        OUTSIDE_CHART
    }
}
