/*
 * Runnable that calls the activity's refreshLayout when it runs, unless the activity has been
 * destroyed by then.
 */
package cn.callalin.android.qichetoutiao.lib.detail;

/**
 * Once the first layout has passed, the screen starts.
 */
class LayoutRefreshTask implements Runnable {
    private final NewsDetailsActivity activity;

    LayoutRefreshTask(NewsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isActivityDestroyed()) {
            activity.refreshLayout();
        }
    }
}
