// Stand-in for Android-PickerView 4.1 (com.bigkoo.pickerview / com.contrarywind): only the members this app calls.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.listener.CustomListener;

/**
 * The custom layout is inflated, handed to customLayout at once, and shown in a dialog above a
 * row of wheels (NumberPickers) that the picker adds itself.
 */
public class BasePickerView {
    private final LinearLayout mRoot;
    private final LinearLayout mWheelRow;
    private final boolean mOutSideCancelable;
    private Dialog mDialog;

    protected BasePickerView(Context context, int layoutRes, CustomListener customListener,
                             boolean outSideCancelable) {
        mOutSideCancelable = outSideCancelable;
        mRoot = new LinearLayout(context);
        mRoot.setOrientation(LinearLayout.VERTICAL);
        View custom = LayoutInflater.from(context).inflate(layoutRes, mRoot, false);
        mRoot.addView(custom);
        mWheelRow = new LinearLayout(context);
        mWheelRow.setGravity(Gravity.CENTER_HORIZONTAL);
        mRoot.addView(mWheelRow);
        if (customListener != null) {
            customListener.customLayout(custom);
        }
    }

    protected LinearLayout getWheelRow() {
        return mWheelRow;
    }

    public void show() {
        if (mDialog == null) {
            mDialog = new Dialog(mRoot.getContext());
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(mRoot);
            mDialog.setCanceledOnTouchOutside(mOutSideCancelable);
        }
        mDialog.show();
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
