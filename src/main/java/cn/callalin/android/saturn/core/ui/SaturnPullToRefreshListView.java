/*
 * Supplies a plain ListView as the refreshable view that the pull-to-refresh base wraps, and
 * passes adapters straight to it.
 */
package cn.callalin.android.saturn.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.saturn.PullToRefreshBase;

/**
 * A ListView under a pull-to-refresh header.
 */
public class SaturnPullToRefreshListView extends PullToRefreshBase<ListView> {

    public SaturnPullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context) {
        return new ListView(context);
    }

    public void setAdapter(ListAdapter adapter) {
        // getRefreshableView returns the list made in createRefreshableView.
        getRefreshableView().setAdapter(adapter);
    }
}
