/*
 * Runnable that hides the loading view once the page has finished, and skips this if the activity
 * has already been destroyed.
 */
package cn.callalin.android.qichetoutiao.lib.detail;

import android.view.View;

import cn.callalin.android.qichetoutiao.lib.R;

/**
 * The page has drawn: the loading view goes.
 */
class PageFinishedTask implements Runnable {
    private final NewsDetailsActivity activity;

    PageFinishedTask(NewsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isActivityDestroyed()) {
            activity.findViewById(R.id.news_details_loading).setVisibility(View.GONE);
        }
    }
}
