/*
 * Click handler that marks the activity for a forced exit and finishes it; the sourceName argument
 * is not kept.
 */
package cn.callalin.android.qichetoutiao.lib.detail;

import android.view.View;

/**
 * Leaves the article for the rest of this app, where the back button would go back to the app
 * that opened it.
 */
class LastAppButtonClickListener implements View.OnClickListener {
    private final NewsDetailsActivity activity;

    LastAppButtonClickListener(NewsDetailsActivity activity, String sourceName) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // forceExit is set before finish, so any code the activity runs while finishing already
        // sees it as true.
        activity.forceExit = true;
        activity.finish();
    }
}
