// Stand-in for Android-PickerView 4.1 (com.bigkoo.pickerview / com.contrarywind): only the members this app calls.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {
    private final Context mContext;
    private final OnOptionsSelectListener mSelectListener;
    private int mLayoutRes;
    private CustomListener mCustomListener;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        mContext = context;
        mSelectListener = listener;
    }

    public OptionsPickerBuilder setLayoutRes(int res, CustomListener customListener) {
        mLayoutRes = res;
        mCustomListener = customListener;
        return this;
    }

    /**
     * Inflates the custom layout and calls customLayout before returning.
     */
    public <T> OptionsPickerView<T> build() {
        // Without setLayoutRes this stub passes layout 0 and no custom listener, unlike the
        // library, which then uses its own default options layout.
        return new OptionsPickerView<>(mContext, mLayoutRes, mCustomListener, mSelectListener);
    }
}
