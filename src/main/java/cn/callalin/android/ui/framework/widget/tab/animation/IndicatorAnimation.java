/*
 * Effect played on the tab indicator: getAnimatedWidth() is read while frames from the update
 * listener arrive.
 */
package cn.callalin.android.ui.framework.widget.tab.animation;

public interface IndicatorAnimation {

    /**
     * 动画每一帧都会回调
     */
    void setOnUpdateListener(Runnable onUpdateListener);

    /**
     * 指示器当前额外加上的宽度(px)
     */
    float getAnimatedWidth();

    void start(long duration);
}
