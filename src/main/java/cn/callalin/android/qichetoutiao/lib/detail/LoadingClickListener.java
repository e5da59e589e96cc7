/*
 * Forwards taps on the loading view to the activity's own onClick, passing along the tapped view.
 */
package cn.callalin.android.qichetoutiao.lib.detail;

import android.view.View;

/**
 * The loading view takes taps itself, so nothing under it is touched while the article loads.
 */
class LoadingClickListener implements View.OnClickListener {
    private final NewsDetailsActivity activity;

    LoadingClickListener(NewsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onClick(v);
    }
}
