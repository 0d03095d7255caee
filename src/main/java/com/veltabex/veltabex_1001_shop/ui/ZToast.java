/*
 * Wraps a Toast with a wanted duration in milliseconds; show displays it and posts a cancel to the
 * main looper after that delay.
 */
package com.veltabex.veltabex_1001_shop.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * A Toast shown for a given number of milliseconds: it is cancelled once that time has passed.
 */
public class ZToast {
    private final Toast toast;
    private final int duration;

    private ZToast(Context context, CharSequence text, int duration) {
        // The system only knows two lengths, so more than 2000 ms picks LENGTH_LONG: 3000 gives a
        // long toast cancelled at 3000 ms, while 2000 gives a short one.
        this.toast = Toast.makeText(context, text, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        this.duration = duration;
    }

    public static ZToast makeText(Context context, CharSequence text, int duration) {
        return new ZToast(context, text, duration);
    }

    public void show() {
        toast.show();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, duration);
    }
}
