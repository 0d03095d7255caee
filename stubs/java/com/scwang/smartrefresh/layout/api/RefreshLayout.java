// Stand-in for SmartRefreshLayout 1.0.4 (com.scwang.smartrefresh): only the members this app calls.
package com.scwang.smartrefresh.layout.api;

import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {

    ViewGroup getLayout();

    /**
     * These return void here, while the library's versions return the RefreshLayout for chaining.
     */
    void finishRefresh();

    void finishLoadmore();

    void setLoadmoreFinished(boolean finished);

    void setEnableAutoLoadmore(boolean enabled);

    void setOnRefreshListener(OnRefreshListener listener);

    void setOnLoadmoreListener(OnLoadmoreListener listener);
}
