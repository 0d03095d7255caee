// Stand-in for WheelPicker 1.1 (com.aigestudio.wheelpicker): only the members this app calls.
package com.aigestudio.wheelpicker.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.aigestudio.wheelpicker.WheelPicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Year, month and day wheels as children 0, 1 and 2, starting at today. Turning any of them
 * reports the whole date; the day is kept within the chosen month.
 */
public class WheelDatePicker extends LinearLayout {
    private final WheelYearPicker mYear;
    private final WheelMonthPicker mMonth;
    private final WheelPicker mDay;
    private OnDateSelectedListener mListener;

    public interface OnDateSelectedListener {
        void onDateSelected(WheelDatePicker picker, Date date);
    }

    public WheelDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        mYear = new WheelYearPicker(context, null);
        mMonth = new WheelMonthPicker(context, null);
        mDay = new WheelPicker(context, null);
        mDay.setMinValue(1);
        mDay.setMaxValue(31);
        mDay.setValue(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        updateDays();
        addView(mYear);
        addView(mMonth);
        addView(mDay);
        WheelPicker.OnItemSelectedListener listener = new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                onWheelSelected();
            }
        };
        mYear.setOnItemSelectedListener(listener);
        mMonth.setOnItemSelectedListener(listener);
        mDay.setOnItemSelectedListener(listener);
    }

    private void updateDays() {
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(mYear.getValue(), mMonth.getValue() - 1, 1);
        mDay.setMaxValue(month.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    private void onWheelSelected() {
        updateDays();
        if (mListener != null) {
            Calendar date = Calendar.getInstance();
            date.clear();
            date.set(getCurrentYear(), getCurrentMonth() - 1, getCurrentDay());
            mListener.onDateSelected(this, date.getTime());
        }
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        mListener = listener;
    }

    /**
     * Because WheelPicker.setCurved is empty in this stub, this call changes nothing on screen; in
     * the library the wheels then draw their items on a curve.
     */
    public void setCurved(boolean curved) {
        mYear.setCurved(curved);
        mMonth.setCurved(curved);
        mDay.setCurved(curved);
    }

    public int getCurrentYear() {
        return mYear.getValue();
    }

    public int getCurrentMonth() {
        return mMonth.getValue();
    }

    public int getCurrentDay() {
        return mDay.getValue();
    }
}
