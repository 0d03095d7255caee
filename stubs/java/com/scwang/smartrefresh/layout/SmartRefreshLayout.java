// Stand-in for SmartRefreshLayout 1.0.4 (com.scwang.smartrefresh): only the members this app calls.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Wraps one content child, drawn without header or footer. A drag of at least 40dp released
 * while the content is at its top fires refresh; one upward while the content is at its end
 * fires load more, if enabled and not finished. The scrolling view that decides top and end is
 * the content itself when it is a RecyclerView or a ScrollView, else the first RecyclerView inside
 * it, else the content.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private final int mTouchSlop;
    private final float mTriggerDistance;
    private View mScrollable;
    private OnRefreshListener mRefreshListener;
    private OnLoadmoreListener mLoadmoreListener;
    private boolean mEnableLoadmore = true;
    private boolean mEnableAutoLoadmore;
    private boolean mLoadmoreFinished;
    private boolean mRefreshing;
    private boolean mLoading;
    private float mDownY;
    // 1 while pulling down for refresh, -1 while pulling up for load more, 0 otherwise.
    private int mPulling;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = 40 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Only the first child becomes the content and gets the scroll listener, and only it is
        // measured and laid out; the library would also take header and footer children.
        if (getChildCount() != 1) {
            return;
        }
        mScrollable = findScrollable(child);
        if (mScrollable instanceof RecyclerView) {
            ((RecyclerView) mScrollable).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && mEnableAutoLoadmore && !recyclerView.canScrollVertically(1)) {
                        loadmore();
                    }
                }
            });
        }
    }

    private static View findScrollable(View view) {
        if (view instanceof ViewGroup && !(view instanceof RecyclerView) && !(view instanceof ScrollView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollable(group.getChildAt(i));
                if (found instanceof RecyclerView) {
                    return found;
                }
            }
        }
        return view;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        if (getChildCount() > 0) {
            View content = getChildAt(0);
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            width = content.getMeasuredWidth();
            height = content.getMeasuredHeight();
        }
        setMeasuredDimension(
                resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() > 0) {
            View content = getChildAt(0);
            content.layout(getPaddingLeft(), getPaddingTop(),
                    getPaddingLeft() + content.getMeasuredWidth(),
                    getPaddingTop() + content.getMeasuredHeight());
        }
    }

    /**
     * Sees every touch before the content does. Once a drag turns into a pull, the content gets
     * a cancel and no further events, so the item under the finger is not clicked.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float dy = event.getY() - mDownY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mPulling = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mPulling == 0 && mScrollable != null) {
                    if (dy > mTouchSlop && !mScrollable.canScrollVertically(-1)) {
                        mPulling = 1;
                    } else if (dy < -mTouchSlop && mEnableLoadmore && !mLoadmoreFinished
                            && !mScrollable.canScrollVertically(1)) {
                        mPulling = -1;
                    }
                    if (mPulling != 0) {
                        MotionEvent cancel = MotionEvent.obtain(event);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mPulling == 1 && dy >= mTriggerDistance) {
                    refresh();
                } else if (mPulling == -1 && -dy >= mTriggerDistance) {
                    loadmore();
                }
                break;
        }
        boolean pulling = mPulling != 0;
        if (event.getActionMasked() == MotionEvent.ACTION_UP
                || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            mPulling = 0;
        }
        if (!pulling) {
            super.dispatchTouchEvent(event);
        }
        return true;
    }

    private void refresh() {
        if (!mRefreshing && !mLoading && mRefreshListener != null) {
            mRefreshing = true;
            mRefreshListener.onRefresh(this);
        }
    }

    private void loadmore() {
        if (mEnableLoadmore && !mLoadmoreFinished && !mRefreshing && !mLoading
                && mLoadmoreListener != null) {
            mLoading = true;
            mLoadmoreListener.onLoadmore(this);
        }
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public void finishRefresh() {
        // Only clears the flag so another refresh may start; there is no header to close, unlike
        // the library, which animates its header away.
        mRefreshing = false;
    }

    @Override
    public void finishLoadmore() {
        mLoading = false;
    }

    @Override
    public void setLoadmoreFinished(boolean finished) {
        // Only stops further pulls and load calls; the library also puts its footer into a
        // no-more-data state.
        mLoadmoreFinished = finished;
    }

    @Override
    public void setEnableAutoLoadmore(boolean enabled) {
        mEnableAutoLoadmore = enabled;
    }

    public void setEnableLoadmore(boolean enabled) {
        mEnableLoadmore = enabled;
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    @Override
    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        mLoadmoreListener = listener;
    }
}
