// Stand-in for Android-PickerView 4.1 (com.bigkoo.pickerview / com.contrarywind): only the members this app calls.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * One wheel, tagged "options1", whose value is the index of the chosen item.
 */
public class OptionsPickerView<T> extends BasePickerView {
    private final NumberPicker mWheel;
    private final OnOptionsSelectListener mSelectListener;

    public OptionsPickerView(Context context, int layoutRes, CustomListener customListener,
                             OnOptionsSelectListener selectListener) {
        super(context, layoutRes, customListener, true);
        mSelectListener = selectListener;
        mWheel = new NumberPicker(context);
        mWheel.setTag("options1");
        getWheelRow().addView(mWheel);
    }

    public void setPicker(List<T> items) {
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            T item = items.get(i);
            texts[i] = item instanceof IPickerViewData
                    ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        mWheel.setDisplayedValues(null);
        mWheel.setMinValue(0);
        mWheel.setMaxValue(Math.max(0, texts.length - 1));
        mWheel.setValue(0);
        if (texts.length > 0) {
            mWheel.setDisplayedValues(texts);
        }
    }

    public void returnData() {
        // The listener is called without a null check here; the library skips the call when no
        // select listener was given.
        mSelectListener.onOptionsSelect(mWheel.getValue(), 0, 0, null);
    }
}
