/*
 * Registers itself as the list's scroll listener in the constructor, replacing any earlier one.
 * setHasMore adds or removes the more footer only when the flag changes, so repeated calls never
 * add it twice. onScroll can fire on every scroll callback while the end stays in view, so the
 * listener may receive repeated onFetchMore calls.
 */
package cn.callalin.android.saturn.core.utils;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.callalin.android.saturn.core.controller.CommonFetchMoreController;

/**
 * Asks for the next page when the list is scrolled to its end, while there is more. The more view
 * stands at the end of the list only while there is more.
 */
public class FetchMoreHelper implements AbsListView.OnScrollListener {

    public interface OnFetchMoreListener {
        void onFetchMore();
    }

    private final ListView listView;
    private final ListAdapter adapter;
    private final CommonFetchMoreController.MoreView moreView;
    private final OnFetchMoreListener listener;
    private boolean hasMore;

    public FetchMoreHelper(ListView listView, ListAdapter adapter, CommonFetchMoreController.MoreView moreView,
                           OnFetchMoreListener listener) {
        this.listView = listView;
        this.adapter = adapter;
        this.moreView = moreView;
        this.listener = listener;
        listView.setOnScrollListener(this);
    }

    public void setHasMore(boolean hasMore) {
        if (hasMore && !this.hasMore) {
            // Added with no data and not selectable, so taps on it do not reach item clicks.
            listView.addFooterView(moreView, null, false);
        } else if (!hasMore && this.hasMore) {
            listView.removeFooterView(moreView);
        }
        this.hasMore = hasMore;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The check uses the given adapter's count, not totalItemCount. Example: with 20 items,
        // first visible 15 and 5 visible, 15 + 5 = 20 reaches the count and a fetch starts.
        if (hasMore && visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= adapter.getCount()) {
            moreView.showLoading();
            listener.onFetchMore();
        }
    }
}
