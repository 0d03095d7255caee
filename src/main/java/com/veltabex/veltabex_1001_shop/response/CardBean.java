package com.veltabex.veltabex_1001_shop.response;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * One row of the shop status wheel: the status key and its label.
 */
public class CardBean implements IPickerViewData {
    private int id;
    private String text;

    public CardBean(int id, String text) {
        this.id = id;
        this.text = text;
    }

    public int getId() {
        return id;
    }

    @Override
    public String getPickerViewText() {
        return text;
    }
}
