/*
 * Builds a Dialog from a Builder that collects a context, theme, inflated layout, outside-touch
 * rule, click listeners and a window size. build hands the Builder to the private constructor,
 * which applies all of it at once. view(..) has to come before addViewOnclick, since listeners are
 * attached to views of the layout it inflated.
 */
package com.veltabex.veltabex_1001_shop.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.veltabex.veltabex_1001_shop.utils.ScreenUtils;

/**
 * A dialog around one inflated layout. The layout is the dialog's content, so
 * dialog.findViewById finds its views.
 */
public class CustomDialog extends Dialog {

    private CustomDialog(Builder builder) {
        // A style of 0, the Builder's default, lets Dialog pick the context's default dialog
        // theme.
        super(builder.context, builder.style);
        setContentView(builder.view);
        setCanceledOnTouchOutside(builder.cancelTouchout);
        // The window size is written after the content view is set, from the Builder's width and
        // height.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = builder.width;
        params.height = builder.height;
        getWindow().setAttributes(params);
    }

    public static final class Builder {
        private Context context;
        private View view;
        private int style;
        private boolean cancelTouchout;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder view(int layoutRes) {
            // Inflating with a null root drops the layout root's own width and height, which is
            // why the dialog's size comes from the Builder's width and height instead.
            view = LayoutInflater.from(context).inflate(layoutRes, null);
            return this;
        }

        public Builder style(int style) {
            this.style = style;
            return this;
        }

        public Builder cancelTouchout(boolean cancelTouchout) {
            this.cancelTouchout = cancelTouchout;
            return this;
        }

        /**
         * Converts dp to pixels once, here, with the context's density: widthdp(300) on a
         * density-2 screen stores 600.
         */
        public Builder widthdp(int dp) {
            width = ScreenUtils.dip2px(context, dp);
            return this;
        }

        /** Pixels, or a ViewGroup.LayoutParams constant such as WRAP_CONTENT (-2). */
        public Builder heightpx(int px) {
            height = px;
            return this;
        }

        /** Call after view(..): the id is looked up in that layout. */
        public Builder addViewOnclick(int viewId, View.OnClickListener listener) {
            view.findViewById(viewId).setOnClickListener(listener);
            return this;
        }

        public CustomDialog build() {
            return new CustomDialog(this);
        }
    }
}
