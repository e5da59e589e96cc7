/*
 * Hides the tips view, which clears its retry flag so further taps do nothing, then starts the
 * controller's loadData again.
 */
package cn.callalin.android.saturn.core.controller;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    private final CommonFetchMoreController<?, ?> controller;

    RetryClickListener(CommonFetchMoreController<?, ?> controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.loadingDataTipsView.hide();
        controller.loadData();
    }
}
