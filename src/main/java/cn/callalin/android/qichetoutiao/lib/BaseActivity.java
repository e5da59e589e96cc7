/*
 * An abstract base activity that places the subclass hooks in the lifecycle and logs a close
 * event. Subclasses read the intent in loadIntentArguments before super.onCreate and build their
 * views in initView after onPostCreate. onDestroy records the reading time, then logs a page close
 * event with getProperties. Swipe-back, when enabled and supported, is a GestureDetector fed every
 * touch from dispatchTouchEvent.
 */
package cn.callalin.android.qichetoutiao.lib;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.Map;

import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.core.utils.StatisticsUtils;
import cn.callalin.android.core.utils.UiUtils;

/**
 * Base screen of the toutiao library. The intent is read before the screen is built
 * (loadIntentArguments), the views are set up after onCreate (initView), the reading time is
 * recorded when the screen goes (recordReadingDuration). With swipe-back on, a swipe to the right
 * from the left edge closes it.
 */
public abstract class BaseActivity extends CallalinActivity implements View.OnClickListener {
    private GestureDetector swipeBackDetector;

    public abstract void loadIntentArguments();

    public abstract void initView();

    public void recordReadingDuration() {
    }

    public Map<String, Object> getProperties() {
        return null;
    }

    public boolean supportsSwipeBack() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so it must not touch views or anything the superclass sets
        // up.
        loadIntentArguments();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after super.onPostCreate, so the content view set during onCreate is already in
        // place.
        initView();
    }

    @Override
    protected void onDestroy() {
        recordReadingDuration();
        // Called after recordReadingDuration and before super.onDestroy, and a null properties map
        // is logged as null.
        StatisticsUtils.onEvent(getStatName(), "页面关闭", getProperties(), 0);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * dark: dark status bar icons, for a light title bar.
     */
    public void setStatusBarMode(boolean dark) {
        View decor = getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light-status-bar bit is set or cleared, and the other flags are kept.
        decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public void setSwipeBackEnabled(boolean enabled) {
        // Both the argument and supportsSwipeBack must be true, and otherwise the detector is
        // dropped and touches pass through untouched.
        swipeBackDetector = enabled && supportsSwipeBack() ? new GestureDetector(this, new SwipeBackListener()) : null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A consumed fling stops here, so the children never see that event.
        if (swipeBackDetector != null && swipeBackDetector.onTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void showToast(String text) {
        UiUtils.showToast(text);
    }

    private class SwipeBackListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // For example, at density 3 the edge is 72 px, so a rightward fling from x 40 to x 400
            // with 100 px of vertical drift passes, since 360 > 200, and closes the screen.
            float edge = getResources().getDisplayMetrics().density * 24;
            if (e1 != null && e1.getX() < edge && e2.getX() - e1.getX() > Math.abs(e2.getY() - e1.getY()) * 2
                    && velocityX > 0) {
                finish();
                return true;
            }
            return false;
        }
    }
}
