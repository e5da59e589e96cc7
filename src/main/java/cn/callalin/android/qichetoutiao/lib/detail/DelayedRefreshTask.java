/*
 * Runnable that calls the activity's refreshDetailView when it runs, skipping the call if the
 * activity has been destroyed in the meantime.
 */
package cn.callalin.android.qichetoutiao.lib.detail;

/**
 * Lays the article header out again once the article is bound.
 */
class DelayedRefreshTask implements Runnable {
    private final NewsDetailsActivity activity;

    DelayedRefreshTask(NewsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isActivityDestroyed()) {
            activity.refreshDetailView();
        }
    }
}
