/*
 * Click handler that jumps the comment list to row 0, the article header, without a scroll
 * animation.
 */
package cn.callalin.android.qichetoutiao.lib.detail;

import android.view.View;

/**
 * A tap on the title bar goes back to the top of the article.
 */
class TitleBarClickListener implements View.OnClickListener {
    private final NewsDetailsActivity activity;

    TitleBarClickListener(NewsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.commentListView.setSelection(0);
    }
}
