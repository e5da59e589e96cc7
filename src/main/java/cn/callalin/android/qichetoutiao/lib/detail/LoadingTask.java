/*
 * Picks a random joke article id, posts the dialog's dismissal, and posts opening that joke's
 * detail when a usable id came back.
 */
package cn.callalin.android.qichetoutiao.lib.detail;

import android.app.Activity;
import android.app.ProgressDialog;

import cn.callalin.android.core.utils.UiUtils;

class LoadingTask implements Runnable {
    private final ProgressDialog dialog;
    private final Activity activity;

    LoadingTask(ProgressDialog dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void run() {
        final long articleId = OpenWithToutiaoManager.pickRandomJokeArticleId(true);
        OpenWithToutiaoManager.postDismissDialog(dialog);
        // A zero or negative id means no joke was picked, so only the dialog is closed.
        if (articleId > 0) {
            UiUtils.post(() -> OpenWithToutiaoManager.openJokeDetail(activity, articleId));
        }
    }
}
