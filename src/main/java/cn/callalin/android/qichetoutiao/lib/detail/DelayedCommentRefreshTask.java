/*
 * Deferred step that loads comments for the current article, unless the screen is gone or in joke
 * mode.
 */
package cn.callalin.android.qichetoutiao.lib.detail;

/**
 * Points the comment list at the article and loads it; jokes show no comments.
 */
class DelayedCommentRefreshTask implements Runnable {
    private final NewsDetailsActivity activity;

    DelayedCommentRefreshTask(NewsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isActivityDestroyed() || activity.isJokeMode()) {
            return;
        }
        // The topic is set first so that the reload which follows uses this article's id.
        activity.commentListView.getCommentConfig().setTopic(activity.getArticleId());
        activity.reloadComments();
    }
}
