/*
 * Sits between the pull-to-refresh view and a subclass listener. It resets the controller, lets
 * the listener react, then starts loadData. While loading is true, onRefreshComplete closes the
 * header at once so it does not spin with no load behind it.
 */
package cn.callalin.android.saturn.core.controller;

import android.widget.ListView;

import com.handmark.pulltorefresh.saturn.PullToRefreshBase;

/**
 * A pull tells the subclass's listener and loads the first page again. A pull while a page is on
 * its way starts nothing.
 */
class RefreshListenerWrapper implements PullToRefreshBase.OnRefreshListener<ListView> {
    private final CommonFetchMoreController<?, ?> controller;
    private final PullToRefreshBase.OnRefreshListener<ListView> listener;

    RefreshListenerWrapper(CommonFetchMoreController<?, ?> controller, PullToRefreshBase.OnRefreshListener<ListView> listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        if (controller.loading) {
            refreshView.onRefreshComplete();
            return;
        }
        controller.onReset();
        listener.onRefresh(refreshView);
        controller.loadData();
    }
}
