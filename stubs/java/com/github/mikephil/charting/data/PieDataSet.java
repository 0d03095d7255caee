// Stand-in for MPAndroidChart v3 (com.github.mikephil.charting): only the members this app calls.
// Slice style settings are accepted and not drawn.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet {
    private final List<PieEntry> values;

    public PieDataSet(List<PieEntry> values, String label) {
        this.values = values;
    }

    public int getEntryCount() {
        return values.size();
    }

    public PieEntry getEntryForIndex(int index) {
        return values.get(index);
    }

    public void setDrawValues(boolean enabled) {
    }

    public void setColors(List<Integer> colors) {
    }

    public void setSliceSpace(float spaceDp) {
    }
}
