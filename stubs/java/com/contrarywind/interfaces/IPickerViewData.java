// Stand-in for Android-PickerView 4.1 (com.bigkoo.pickerview / com.contrarywind): only the members this app calls.
package com.contrarywind.interfaces;

/**
 * Items implementing this show getPickerViewText() on the options wheel; others show toString().
 */
public interface IPickerViewData {
    String getPickerViewText();
}
