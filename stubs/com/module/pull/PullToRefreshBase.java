// Stands in for the maker's pull-to-refresh module (com.module.pull): a refreshable view that reports
// a pull down at its top, and a pull up at its end or a scroll to its end where enabled.
package com.module.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    T mRefreshableView;
    private final TextView header;
    private final TextView footer;
    private OnRefreshListener<T> listener;
    private boolean pullLoadEnabled;
    boolean scrollLoadEnabled;
    private boolean pullingDown;
    private boolean pullingUp;
    private CharSequence lastUpdated;
    private float startY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = newLabel(context);
        mRefreshableView = createRefreshableView(context);
        footer = newLabel(context);
        footer.setText("加载中...");
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static TextView newLabel(Context context) {
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setPadding(0, 20, 0, 20);
        label.setVisibility(GONE);
        return label;
    }

    protected abstract T createRefreshableView(Context context);

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    public void setPullLoadEnabled(boolean enabled) {
        pullLoadEnabled = enabled;
    }

    public void setScrollLoadEnabled(boolean enabled) {
        scrollLoadEnabled = enabled;
    }

    public void setLastUpdatedLabel(CharSequence label) {
        lastUpdated = label;
    }

    public void onPullDownRefreshComplete() {
        pullingDown = false;
        header.setVisibility(GONE);
    }

    public void onPullUpRefreshComplete() {
        pullingUp = false;
        footer.setVisibility(GONE);
    }

    void pullDown() {
        if (pullingDown || listener == null) {
            return;
        }
        pullingDown = true;
        header.setText(lastUpdated == null ? "加载中..." : "加载中...\n最后更新时间：" + lastUpdated);
        header.setVisibility(VISIBLE);
        listener.onPullDownToRefresh(this);
    }

    void pullUp() {
        if (pullingUp || listener == null) {
            return;
        }
        pullingUp = true;
        footer.setVisibility(VISIBLE);
        listener.onPullUpToRefresh(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // startY is where the finger was when the view last reached its top or its end.
        boolean atTop = !mRefreshableView.canScrollVertically(-1);
        boolean atEnd = !mRefreshableView.canScrollVertically(1);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!atTop && !atEnd) {
                    startY = ev.getRawY();
                }
                break;
            case MotionEvent.ACTION_UP:
                float dy = ev.getRawY() - startY;
                float min = 50 * getResources().getDisplayMetrics().density;
                if (atTop && dy > min) {
                    pullDown();
                } else if (pullLoadEnabled && atEnd && dy < -min) {
                    pullUp();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
