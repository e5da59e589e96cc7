/*
 * Page events the tab strip follows, in the same shape as ViewPager's listener, so containers can
 * forward them unchanged.
 */
package cn.callalin.android.ui.framework.widget.tab.listener;

public interface OnPageChangeListener {

    /**
     * @param state 0: 空闲, 1: 拖动中, 2: 自动滚动中
     */
    void onPageScrollStateChanged(int state);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);
}
