/*
 * Runnable that hides the whole comment list and shows the no-network view in its place. It skips
 * both changes once the activity is destroyed.
 */
package cn.callalin.android.qichetoutiao.lib.detail;

import android.view.View;

import cn.callalin.android.qichetoutiao.lib.R;

/**
 * No more jokes: the message view takes the place of the article.
 */
class JokeRefreshTask implements Runnable {
    private final NewsDetailsActivity activity;

    JokeRefreshTask(NewsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isActivityDestroyed()) {
            activity.commentListView.setVisibility(View.GONE);
            activity.findViewById(R.id.news_details_no_net).setVisibility(View.VISIBLE);
        }
    }
}
