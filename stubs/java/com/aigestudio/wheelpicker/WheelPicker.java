// Stand-in for WheelPicker 1.1 (com.aigestudio.wheelpicker): only the members this app calls.
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * A wheel of whole numbers. Turning it, by the user or by setValue, reports the new number as
 * an Integer and its position from the first one.
 */
public class WheelPicker extends NumberPicker {
    private OnItemSelectedListener mListener;

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                onSelected();
            }
        });
    }

    @Override
    public void setValue(int value) {
        int old = getValue();
        super.setValue(value);
        if (getValue() != old) {
            onSelected();
        }
    }

    protected void onSelected() {
        if (mListener != null) {
            mListener.onItemSelected(this, getValue(), getValue() - getMinValue());
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    /**
     * The real wheel draws its items on a curve; this one keeps the NumberPicker look.
     */
    public void setCurved(boolean curved) {
    }
}
