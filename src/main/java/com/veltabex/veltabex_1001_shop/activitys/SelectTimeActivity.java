/*
 * Lets the user pick a day on a date wheel and returns it as yyyy-MM-dd. The wheel listener pads
 * month and day and writes the date into tv_date. On finish that text is parsed and checked
 * against the current time, and a day that is not later than now is returned with result code
 * 1120, the code OrderListActivity waits for after its request 5110.
 */
package com.veltabex.veltabex_1001_shop.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aigestudio.wheelpicker.widgets.WheelDatePicker;
import com.veltabex.veltabex_1001_shop.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SelectTimeActivity extends BaseActivity implements View.OnClickListener {


    private int sYear;
    private int sMonth;
    private int sDay;
    private TextView finish;
    private WheelDatePicker date_picker;
    private TextView tv_date;
    private ImageView delete_iv;
    /**
     * Zero-padded parts of the shown date, rebuilt on every wheel change.
     */
    private String month = "";
    private String day = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_time);
        initView();
        initListner();
    }

    private void initListner() {
        date_picker.setOnDateSelectedListener(new WheelDatePicker.OnDateSelectedListener() {
            @Override
            public void onDateSelected(WheelDatePicker picker, Date date) {
                sYear = picker.getCurrentYear();
                sMonth = picker.getCurrentMonth();
                sDay = picker.getCurrentDay();

                // Pads to two digits, e.g. month 3 and day 12 give "03" and "12", keeping the
                // yyyy-MM-dd form that compare_date and the order request expect.
                if (sMonth < 10) {
                    month = "0" + sMonth;
                } else {
                    month = "" + sMonth;
                }

                if (sDay < 10) {
                    day = "0" + sDay;
                } else {
                    day = "" + sDay;
                }
                tv_date.setText(sYear + "-" + month + "-" + day);

            }
        });
    }

    private void initView() {
        tv_date = findViewById(R.id.tv_date);
        finish = findViewById(R.id.finish);
        delete_iv = findViewById(R.id.delete_iv);
        date_picker = findViewById(R.id.date_picker);
        date_picker.setCurved(true);

        finish.setOnClickListener(this);
        delete_iv.setOnClickListener(this);
        // Starts on today in the same format the wheel listener writes.
        tv_date.setText(getTime(new Date()));

    }

    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.finish:
                Log.e("时间", tv_date.getText().toString());
                // Checks the shown text, so a date reset with delete_iv is returned as shown.
                if (compare_date(tv_date.getText().toString(), System.currentTimeMillis())) {
                    Intent intent = new Intent();
                    intent.putExtra("date", tv_date.getText().toString());
                    setResult(1120, intent);
                    finish();
                } else {
                    showToastMessage("不能大于当前系统时间");
                }

                break;
            case R.id.delete_iv:
                // Resets the text to today.
                tv_date.setText(getTime(new Date()));
                break;
        }
    }

    /**
     * 比较时间大小
     */
    private boolean compare_date(String DATE1, long date) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // Parses to midnight at the start of the chosen day, so today passes and tomorrow
            // fails; text that cannot be parsed ends in false and the toast.
            Date dt1 = df.parse(DATE1);
            Log.e("时间", dt1.getTime() + "---" + date);
            if (dt1.getTime() > date) {
                return false;
            } else if (dt1.getTime() <= date) {
                return true;
            } else {
                return false;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            Log.e("时间", "---" + date);
        }
        return false;
    }
}
