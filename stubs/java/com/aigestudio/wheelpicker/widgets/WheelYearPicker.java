// Stand-in for WheelPicker 1.1 (com.aigestudio.wheelpicker): only the members this app calls.
package com.aigestudio.wheelpicker.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.aigestudio.wheelpicker.WheelPicker;

import java.util.Calendar;

/**
 * Years 1000 to 3000, starting at the current year.
 */
public class WheelYearPicker extends WheelPicker {

    public WheelYearPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinValue(1000);
        setMaxValue(3000);
        setValue(Calendar.getInstance().get(Calendar.YEAR));
    }
}
