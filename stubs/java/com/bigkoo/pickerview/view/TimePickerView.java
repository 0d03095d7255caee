// Stand-in for Android-PickerView 4.1 (com.bigkoo.pickerview / com.contrarywind): only the members this app calls.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * One wheel per field switched on in the type array, tagged "year", "month" (1-12), "day",
 * "hour", "min" and "second". Fields without a wheel keep the value from setDate.
 */
public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] TAGS = {"year", "month", "day", "hour", "min", "second"};
    private static final int[] MIN = {1900, 1, 1, 0, 0, 0};
    private static final int[] MAX = {2100, 12, 31, 23, 59, 59};

    private final Calendar mCalendar;
    private final NumberPicker[] mWheels = new NumberPicker[6];
    private final OnTimeSelectListener mSelectListener;
    private final OnTimeSelectChangeListener mChangeListener;
    private boolean mReady;

    public TimePickerView(Context context, int layoutRes, CustomListener customListener,
                          boolean outSideCancelable, boolean[] type, Calendar date,
                          OnTimeSelectListener selectListener,
                          OnTimeSelectChangeListener changeListener) {
        super(context, layoutRes, customListener, outSideCancelable);
        mCalendar = (Calendar) date.clone();
        mSelectListener = selectListener;
        mChangeListener = changeListener;
        for (int i = 0; i < FIELDS.length; i++) {
            if (!type[i]) {
                continue;
            }
            // setValue also counts as turning the wheel, so a test can turn it directly.
            NumberPicker wheel = new NumberPicker(context) {
                @Override
                public void setValue(int value) {
                    int old = getValue();
                    super.setValue(value);
                    if (getValue() != old) {
                        onWheelChanged();
                    }
                }
            };
            wheel.setTag(TAGS[i]);
            wheel.setMinValue(MIN[i]);
            wheel.setMaxValue(MAX[i]);
            wheel.setValue(mCalendar.get(FIELDS[i]) + (i == 1 ? 1 : 0));
            wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    onWheelChanged();
                }
            });
            mWheels[i] = wheel;
            getWheelRow().addView(wheel);
        }
        readWheels();
        mReady = true;
    }

    /**
     * Copies the wheels into the calendar; a day past the end of the month becomes its last day.
     */
    private void readWheels() {
        int day = mWheels[2] != null ? mWheels[2].getValue() : mCalendar.get(Calendar.DAY_OF_MONTH);
        mCalendar.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < FIELDS.length; i++) {
            if (i != 2 && mWheels[i] != null) {
                mCalendar.set(FIELDS[i], mWheels[i].getValue() - (i == 1 ? 1 : 0));
            }
        }
        int lastDay = mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        mCalendar.set(Calendar.DAY_OF_MONTH, Math.min(day, lastDay));
        if (mWheels[2] != null) {
            mWheels[2].setMaxValue(lastDay);
        }
    }

    private void onWheelChanged() {
        if (!mReady) {
            return;
        }
        readWheels();
        if (mChangeListener != null) {
            mChangeListener.onTimeSelectChanged(mCalendar.getTime());
        }
    }

    public void returnData() {
        // Unlike the library, which skips a null select listener and parses the date from the
        // wheels' text to whole seconds, this always calls the listener, and the date keeps the
        // milliseconds of the Calendar given to setDate.
        mSelectListener.onTimeSelect(mCalendar.getTime(), null);
    }
}
