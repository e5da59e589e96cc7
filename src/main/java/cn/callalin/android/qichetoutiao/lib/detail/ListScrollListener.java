/*
 * Scroll listener for the comment list. It stores firstVisibleItem on the activity and reports the
 * article header's scroll offset through onDetailScrolled.
 */
package cn.callalin.android.qichetoutiao.lib.detail;

import android.view.View;
import android.widget.AbsListView;

/**
 * Keeps the first visible item and tells the screen how far the article has scrolled.
 */
class ListScrollListener implements AbsListView.OnScrollListener {
    private final NewsDetailsActivity activity;

    ListScrollListener(NewsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        activity.firstVisibleItem = firstVisibleItem;
        View top = view.getChildAt(0);
        // While the header is the first row, the offset is minus its top; for example, a top of
        // -120 gives 120. Once the header has scrolled off, Integer.MAX_VALUE stands for fully
        // scrolled past.
        activity.onDetailScrolled(firstVisibleItem == 0 && top != null ? -top.getTop() : Integer.MAX_VALUE);
    }
}
