/*
 * This places a full-size TextView over a SmartRefreshLayout that holds the content. The text view
 * shows the current state's text and hides only in the content state. It is added last, so it
 * draws on top and takes taps while visible. Until setContentView runs (onFinishInflate calls it
 * for a single XML child), the view has no children. Refresh and load-more stay off until a
 * refresh listener is set.
 */
package cn.callalin.drunkremind.android.lib.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * Puts its content (the one child of the layout, or the view given to setContentView) in a
 * SmartRefreshLayout and covers it with the loading, empty, error and network-error states.
 * It starts in the loading state; the error states call the retry listener when tapped.
 */
public class LoadView extends FrameLayout {
    public static final int STATE_LOADING = 0;
    public static final int STATE_CONTENT = 1;
    public static final int STATE_EMPTY = 2;
    public static final int STATE_ERROR = 3;
    public static final int STATE_NET_ERROR = 4;

    private final SmartRefreshLayout refreshLayout;
    private final TextView stateView;
    private OnClickListener onRetryListener;
    /**
     * This holds one of the STATE_ constants and is set only through setState.
     */
    private int state;

    public LoadView(Context context) {
        this(context, null);
    }

    public LoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshLayout = new SmartRefreshLayout(context);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        stateView = new TextView(context);
        stateView.setGravity(Gravity.CENTER);
        stateView.setBackgroundColor(Color.WHITE);
        stateView.setOnClickListener(v -> {
            // Taps act only in the two error states and only once a retry listener exists. The
            // listener receives this LoadView, not the text view.
            if ((state == STATE_ERROR || state == STATE_NET_ERROR) && onRetryListener != null) {
                onRetryListener.onClick(this);
            }
        });
        // Every instance starts in the loading state, before any content is attached.
        showLoading();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only a single inflated child is wrapped. With none or several, the layout stays as
        // inflated and the state view is never added.
        if (getChildCount() == 1) {
            setContentView(getChildAt(0));
        }
    }

    public void setContentView(View content) {
        // Removing all views first detaches the inflated child so it can be placed in the refresh
        // layout. A second call swaps the content the same way.
        removeAllViews();
        refreshLayout.setRefreshContent(content);
        addView(refreshLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(stateView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Pull-to-refresh is on once a listener is set.
     */
    public void setOnRefreshListener(OnRefreshListener listener) {
        // Refresh is turned on here, and the listener set here replaces any earlier one.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(listener);
    }

    public void setOnRetryListener(OnClickListener listener) {
        onRetryListener = listener;
    }

    /**
     * Style 1 lets the content show through the states; any other keeps them opaque.
     */
    public void setStyle(int style) {
        stateView.setBackgroundColor(style == 1 ? Color.TRANSPARENT : Color.WHITE);
    }

    public int getState() {
        return state;
    }

    public void showLoading() {
        setState(STATE_LOADING, "加载中…");
    }

    public void showContent() {
        setState(STATE_CONTENT, null);
    }

    public void showEmpty() {
        setState(STATE_EMPTY, "暂无数据");
    }

    public void showError() {
        setState(STATE_ERROR, "加载失败，点击重试");
    }

    public void showNetError() {
        setState(STATE_NET_ERROR, "网络异常，点击重试");
    }

    private void setState(int state, String text) {
        this.state = state;
        if (state != STATE_LOADING) {
            // Any state other than loading ends a running pull-to-refresh, so a finished load
            // stops the spinner whatever its outcome.
            refreshLayout.finishRefresh();
        }
        stateView.setText(text);
        // Only the content state hides the cover. Every other state, loading included, covers the
        // content.
        stateView.setVisibility(state == STATE_CONTENT ? GONE : VISIBLE);
    }
}
