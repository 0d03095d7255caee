/*
 * Shows a grey, centred line of text whose message and visibility setErrorType picks by a code.
 */
package com.veltabex.veltabex_1001_shop.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The state shown in place of a list: 1 loading, 2 no data came back, 3 network error,
 * 4 hidden.
 */
public class EmptyView extends FrameLayout {
    private final TextView textView;

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        textView.setTextColor(Color.parseColor("#999999"));
        textView.setTextSize(15);
        // The label is the only child, centred in whatever size the layout gives the view.
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * Codes 1 to 3 replace the text; 4 hides the view without changing the text; any other code
     * leaves the text as it was and still makes the view visible.
     */
    public void setErrorType(int type) {
        switch (type) {
            case 1:
                textView.setText("加载中...");
                break;
            case 2:
                textView.setText("请求数据失败");
                break;
            case 3:
                textView.setText("网络错误");
                break;
            default:
                break;
        }
        setVisibility(type == 4 ? GONE : VISIBLE);
    }
}
