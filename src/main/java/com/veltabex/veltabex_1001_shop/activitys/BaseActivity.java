/*
 * Base screen for the app's activities. On creation it tints the status bar a fixed dark blue. It
 * offers a short toast helper, a back handler that layouts can bind, and a null-or-empty string
 * test. It also hides the soft keyboard when a touch reaches the activity while a view holds
 * focus.
 */
package com.veltabex.veltabex_1001_shop.activitys;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.veltabex.veltabex_1001_shop.ui.ZToast;
import com.veltabex.veltabex_1001_shop.utils.StatusBarCompat;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.autolayout.AutoLayoutActivity;

public class BaseActivity extends AutoLayoutActivity {
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private Toast toast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar();
    }


    protected void setStatusBar(){
        StatusBarCompat.compat(BaseActivity.this, Color.parseColor("#112949"));
    }

    public void showToastMessage(String text){
        ZToast.makeText(this, text, 1000).show();
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that no child view consumed reach here; while a view holds focus the
        // keyboard is hidden and that call's result is returned in place of the default handling.
        if (getCurrentFocus() != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(
                    Activity.INPUT_METHOD_SERVICE);
            return manager.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Takes a View so a layout can name it as a click handler.
     */
    public void onBack(View view) {
        onBackPressed();
    }

    /**
     * Null and "" both count as empty; a string of spaces does not.
     */
    public boolean isEmpty(String str){
        if(str == null || str.isEmpty()){
            return true;
        }else{
            return false;
        }
    }
}
