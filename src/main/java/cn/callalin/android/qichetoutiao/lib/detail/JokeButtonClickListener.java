/*
 * Click handler that opens the toutiao app through OpenWithToutiaoManager, passing the activity as
 * the context whichever view was tapped.
 */
package cn.callalin.android.qichetoutiao.lib.detail;

import android.view.View;

/**
 * More jokes are in the toutiao app.
 */
class JokeButtonClickListener implements View.OnClickListener {
    private final NewsDetailsActivity activity;

    JokeButtonClickListener(NewsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        OpenWithToutiaoManager.openQichetoutiaoApp(activity);
    }
}
