// Stand-in for Android-PickerView 4.1 (com.bigkoo.pickerview / com.contrarywind): only the members this app calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
