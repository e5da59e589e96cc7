/*
 * Abstraction the tab strip reads titles and the current page from, whether or not real pages
 * exist.
 */
package cn.callalin.android.ui.framework.widget.tab;

import androidx.viewpager.widget.PagerAdapter;

/**
 * tab条绑定的分页容器，提供标题和当前页
 */
public interface PagerContainer {

    PagerAdapter getAdapter();

    int getCurrentItem();

    void setCurrentItem(int item);
}
