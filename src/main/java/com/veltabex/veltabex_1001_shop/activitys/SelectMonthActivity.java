/*
 * Lets the user pick a year and a month on two wheels and returns the result as yyyy-MM. Each
 * wheel listener rebuilds tv_date from sYear and sMonth, and those start at the current month. On
 * finish the text in tv_date is checked against the current time, and only a month that is not
 * later than now is sent back with result code 1120.
 */
package com.veltabex.veltabex_1001_shop.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.aigestudio.wheelpicker.widgets.WheelMonthPicker;
import com.aigestudio.wheelpicker.widgets.WheelYearPicker;
import com.veltabex.veltabex_1001_shop.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SelectMonthActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Kept as strings so that one wheel's change can be joined to the other wheel's last value.
     */
    private String sYear;
    private String sMonth;
    private WheelYearPicker year_picker;
    private WheelMonthPicker month_picker;
    private TextView finish;
    private TextView tv_date;
    private ImageView delete_iv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_month);
        initView();
        initData();
    }

    private void initData() {
        year_picker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                sYear = String.valueOf(data);
                tv_date.setText(sYear + "-" + sMonth);
            }
        });
        month_picker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                sMonth = String.valueOf(data);
                // Pads single-digit months, e.g. 3 becomes "03", so the text stays in the yyyy-MM
                // form that compare_date parses.
                if (Integer.valueOf(sMonth) < 10) {
                    sMonth = "0" + sMonth;
                }
                tv_date.setText(sYear + "-" + sMonth);
            }
        });

    }

    private void initView() {
        finish = findViewById(R.id.finish);
        tv_date = findViewById(R.id.tv_date);
        delete_iv = findViewById(R.id.delete_iv);
        year_picker = findViewById(R.id.year_picker);
        month_picker = findViewById(R.id.month_picker);
        year_picker.setCurved(true);
        month_picker.setCurved(true);
        finish.setOnClickListener(this);
        delete_iv.setOnClickListener(this);
        tv_date.setText(getTime(new Date()));
        // Splits today's yyyy-MM text, e.g. "2020-07" gives sYear "2020" and sMonth "07", so the
        // first wheel change has a value for the other part.
        String[] s = getTime(new Date()).split("-");
        sYear = s[0];
        sMonth = s[1];
    }

    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        return sdf.format(date);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.finish:
                // Validates the shown text, not the wheel fields, so what is returned is exactly
                // what the user sees.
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
                // Resets only the text; sYear and sMonth keep their wheel values, and the next
                // wheel change rebuilds the text from them.
                tv_date.setText(getTime(new Date()));
                break;
        }
    }

    /**
     * 比较时间大小
     */
    private boolean compare_date(String DATE1, long date) {
        DateFormat df = new SimpleDateFormat("yyyy-MM");
        try {
            // The parsed date is midnight on the first day of that month, so the current month
            // passes and the next month fails.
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
        // Text that cannot be parsed also gives false, which shows the "later than now" toast.
        return false;
    }
}
