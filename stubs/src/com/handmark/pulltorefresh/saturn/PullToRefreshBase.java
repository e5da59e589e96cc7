/*
 * Imitates a pull-to-refresh view as a vertical LinearLayout with a text header above the view a
 * subclass builds. The header stays at zero height until a downward drag past the touch slop is
 * caught while the inner view is at its top. The header then grows by half the drag. Letting go at
 * 60dp or more marks the view as refreshing and calls the listener, and onRefreshComplete
 * collapses the header again.
 */
package com.handmark.pulltorefresh.saturn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the pull-to-refresh library's base view (outside code that no registry serves): a
 * header above the wrapped view; pulling down past the header's height at the top of the wrapped
 * view and letting go starts a refresh. Draws no indicator.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED,
        PULL_FROM_START
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private final TextView header;
    private final T refreshableView;
    private final int headerHeight;
    private final int touchSlop;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> onRefreshListener;
    private boolean refreshing;
    private float startY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        headerHeight = (int) (60 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        refreshableView = createRefreshableView(context);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    protected abstract T createRefreshableView(Context context);

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.onRefreshListener = listener;
    }

    public void setShowIndicator(boolean showIndicator) {
        // this stand-in draws no indicator
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing() {
        refreshing = true;
        showHeader(headerHeight, "正在刷新...");
    }

    public void onRefreshComplete() {
        refreshing = false;
        showHeader(0, "");
    }

    private boolean canPull() {
        return mode != Mode.DISABLED && !refreshing;
    }

    private void showHeader(int height, String text) {
        header.getLayoutParams().height = height;
        header.setText(text);
        header.requestLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!canPull()) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startY = event.getY();
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getY() - startY > touchSlop
                && !refreshableView.canScrollVertically(-1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canPull()) {
            return false;
        }
        int pulled = (int) Math.max(0, (event.getY() - startY) / 2);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                showHeader(pulled, pulled >= headerHeight ? "松开刷新" : "下拉刷新");
                break;
            case MotionEvent.ACTION_UP:
                if (pulled >= headerHeight) {
                    setRefreshing();
                    if (onRefreshListener != null) {
                        onRefreshListener.onRefresh(this);
                    }
                    break;
                }
                onRefreshComplete();
                break;
            case MotionEvent.ACTION_CANCEL:
                onRefreshComplete();
                break;
        }
        return true;
    }
}
