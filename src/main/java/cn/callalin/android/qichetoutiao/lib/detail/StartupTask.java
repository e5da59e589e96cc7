/*
 * Runnable that starts the detail screen, doing nothing if the activity is already destroyed.
 */
package cn.callalin.android.qichetoutiao.lib.detail;

/**
 * Shows the loading view, sets up the article and its comments and requests the article.
 */
class StartupTask implements Runnable {
    private final NewsDetailsActivity activity;

    StartupTask(NewsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isActivityDestroyed()) {
            return;
        }
        activity.showLoading();
        // initCommentList runs before loadArticle, so the list is already set up when the article
        // request goes out.
        activity.initCommentList();
        activity.loadArticle(activity.getArticleId());
    }
}
