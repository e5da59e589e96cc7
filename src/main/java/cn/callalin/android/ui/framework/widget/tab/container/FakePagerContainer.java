/*
 * Stands in for a ViewPager when there are no pages. It keeps the current index itself, starting
 * at 0, and reports each setCurrentItem call to an optional OnPageSelectedListener.
 */
package cn.callalin.android.ui.framework.widget.tab.container;

import androidx.viewpager.widget.PagerAdapter;

import cn.callalin.android.ui.framework.widget.tab.PagerContainer;
import cn.callalin.android.ui.framework.widget.tab.listener.OnPageSelectedListener;

/**
 * 没有页面的容器：只用adapter提供标题，记住当前位置，切换时通知tab条
 */
public class FakePagerContainer implements PagerContainer {

    private final PagerAdapter adapter;
    private int currentItem;
    private OnPageSelectedListener onPageSelectedListener;

    public FakePagerContainer(PagerAdapter adapter) {
        this.adapter = adapter;
    }

    public void setOnPageSelectedListener(OnPageSelectedListener onPageSelectedListener) {
        this.onPageSelectedListener = onPageSelectedListener;
    }

    @Override
    public PagerAdapter getAdapter() {
        return adapter;
    }

    @Override
    public int getCurrentItem() {
        return currentItem;
    }

    @Override
    public void setCurrentItem(int item) {
        // The index is stored without checking it against the adapter's count, and setting the
        // same index again still notifies the listener.
        currentItem = item;
        if (onPageSelectedListener != null) {
            onPageSelectedListener.onPageSelected(item);
        }
    }
}
