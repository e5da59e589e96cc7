/*
 * Switches the comment list between the article and its comments, using the activity's
 * firstVisibleItem and lastPosition fields.
 */
package cn.callalin.android.qichetoutiao.lib.detail;

import android.view.View;

import cn.callalin.android.qichetoutiao.lib.widget.NewsDetailsToolBar;

/**
 * The comment button moves between the article and its comments.
 */
class CommentClickListener implements View.OnClickListener {
    private final NewsDetailsActivity activity;

    CommentClickListener(NewsDetailsActivity activity, NewsDetailsToolBar toolBar) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.commentInCurrentPage()) {
            return;
        }
        // At the top, row 1 (the hot comments) is selected and lastPosition becomes 0. Unless
        // something else changes lastPosition, a second tap after the list moves then jumps back
        // to row 0.
        if (activity.firstVisibleItem == 0) {
            activity.lastPosition = 0;
            activity.commentListView.setSelection(1);
        } else {
            activity.commentListView.setSelection(activity.lastPosition);
        }
    }
}
