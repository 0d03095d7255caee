package com.veltabex.veltabex_1001_shop.fragment;

import android.support.v4.app.Fragment;

import com.veltabex.veltabex_1001_shop.ui.ZToast;

public class BaseFragment extends Fragment {

    public void showToastMessage(String text) {
        // A reply can arrive after the fragment has left its activity.
        if (getContext() != null) {
            ZToast.makeText(getContext(), text, 1000).show();
        }
    }
}
