/*
 * Adapts a ViewPager to PagerContainer and relays its three page events to one
 * OnPageChangeListener. Reads and page changes go straight to the pager, and the pager's events
 * come back through this object to the tab strip.
 */
package cn.callalin.android.ui.framework.widget.tab.container;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.callalin.android.ui.framework.widget.tab.PagerContainer;
import cn.callalin.android.ui.framework.widget.tab.listener.OnPageChangeListener;

/**
 * 包装ViewPager，把翻页和滚动转给tab条
 */
public class ViewPagerContainer implements PagerContainer, ViewPager.OnPageChangeListener {

    private final ViewPager viewPager;
    private OnPageChangeListener onPageChangeListener;

    public ViewPagerContainer(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Registering in the constructor means every pager event from now on passes through here;
        // events before a listener is set are dropped.
        viewPager.addOnPageChangeListener(this);
    }

    public void setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
        // Only one listener is held; a new call replaces the previous one.
        this.onPageChangeListener = onPageChangeListener;
    }

    @Override
    public PagerAdapter getAdapter() {
        return viewPager.getAdapter();
    }

    @Override
    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    @Override
    public void setCurrentItem(int item) {
        // ViewPager reports the change back through onPageSelected below, so the tab strip learns
        // of it the same way as of a swipe.
        viewPager.setCurrentItem(item);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrollStateChanged(state);
        }
    }
}
