/*
 * Runs after a failed first load. showError marks the tips view as retryable and appends the retry
 * text, then the controller's bindRetryListener is called.
 */
package cn.callalin.android.saturn.core.controller;

/**
 * The first page failed: the tips tell why, and a click on them loads again.
 */
class ErrorTipRunnable implements Runnable {
    private final CommonFetchMoreController<?, ?> controller;
    private final String tip;

    ErrorTipRunnable(CommonFetchMoreController<?, ?> controller, String tip) {
        this.controller = controller;
        this.tip = tip;
    }

    @Override
    public void run() {
        controller.loadingDataTipsView.showError(tip);
        controller.bindRetryListener();
    }
}
