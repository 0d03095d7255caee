// Stand-in for Android-PickerView 4.1 (com.bigkoo.pickerview / com.contrarywind): only the members this app calls.
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
