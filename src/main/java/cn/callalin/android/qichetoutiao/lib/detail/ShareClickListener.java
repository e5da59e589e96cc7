/*
 * Click handler that starts sharing by calling the activity's doShare, whichever view was tapped.
 */
package cn.callalin.android.qichetoutiao.lib.detail;

import android.view.View;

class ShareClickListener implements View.OnClickListener {
    private final NewsDetailsActivity activity;

    ShareClickListener(NewsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.doShare();
    }
}
