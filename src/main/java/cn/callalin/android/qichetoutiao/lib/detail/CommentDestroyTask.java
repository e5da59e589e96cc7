/*
 * Destroys the comment configs of both the main comment list and its hot-comments view, skipping
 * whichever is null.
 */
package cn.callalin.android.qichetoutiao.lib.detail;

import cn.callalin.android.qichetoutiao.lib.comment.CommentConfig;

/**
 * Ends the comments of a closed screen: answers that still arrive are dropped.
 */
class CommentDestroyTask implements Runnable {
    private final NewsDetailsActivity activity;

    CommentDestroyTask(NewsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // commentListView itself must still exist here; only its configs may be missing, as when
        // setCommentConfig was never called.
        destroy(activity.commentListView.getCommentConfig());
        destroy(activity.commentListView.getCommentHotView().getCommentConfig());
    }

    private static void destroy(CommentConfig config) {
        if (config != null) {
            config.destroy();
        }
    }
}
