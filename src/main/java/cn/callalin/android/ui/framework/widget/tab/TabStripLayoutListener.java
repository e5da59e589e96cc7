/*
 * Runs once after the tab strip's next global layout. It computes the scroll offset and then
 * scrolls to the strip's current tab.
 */
package cn.callalin.android.ui.framework.widget.tab;

import android.view.ViewTreeObserver;

/**
 * 首次布局完成后算出滚动偏移，并滚到当前tab
 */
class TabStripLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final PagerSlidingTabStrip tabStrip;

    TabStripLayoutListener(PagerSlidingTabStrip tabStrip) {
        this.tabStrip = tabStrip;
    }

    @Override
    public void onGlobalLayout() {
        // Removing itself first keeps later layouts from re-scrolling; the offset is updated
        // before scrolling since the tab scroll is done after it.
        tabStrip.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        tabStrip.updateScrollOffset();
        tabStrip.scrollToTab(tabStrip.currentPosition, 0);
    }
}
