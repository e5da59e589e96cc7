/*
 * A centered TextView, hidden at first. Its own click listener forwards to the retry listener only
 * while the last shown text came from showError. showTips and hide clear that flag, so taps on
 * empty-state text do nothing.
 */
package cn.callalin.android.saturn.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Tips over an empty or failed list. After a failure a click on it retries.
 */
public class LoadingTipsView extends TextView {
    private OnClickListener retryListener;
    private boolean retry;

    public LoadingTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setVisibility(GONE);
        // This sets the view's own click listener, so calling setOnClickListener from outside
        // would replace the retry forwarding.
        setOnClickListener(v -> {
            if (retry && retryListener != null) {
                retryListener.onClick(v);
            }
        });
    }

    public void setOnClickRetryListener(OnClickListener listener) {
        this.retryListener = listener;
    }

    /**
     * emptyType picks the art of the empty state; there is none, so every type shows the text.
     */
    public void showTips(String text, int emptyType) {
        show(text, false);
    }

    public void showError(String text) {
        // A fixed retry suffix is appended to whatever text is given.
        show(text + "，点击重试", true);
    }

    public void hide() {
        retry = false;
        setVisibility(GONE);
    }

    private void show(String text, boolean retry) {
        this.retry = retry;
        setText(text);
        setVisibility(VISIBLE);
    }
}
