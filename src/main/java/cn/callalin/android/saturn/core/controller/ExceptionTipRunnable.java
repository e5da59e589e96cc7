/*
 * Adds nothing to ToastRunnable; the failure tip shows as a short toast through the controller's
 * context.
 */
package cn.callalin.android.saturn.core.controller;

/**
 * A later page failed: the list keeps its items and the tip shows as a toast. Scrolling to the
 * end again asks once more.
 */
class ExceptionTipRunnable extends ToastRunnable {

    ExceptionTipRunnable(CommonFetchMoreController<?, ?> controller, String tip) {
        super(controller, tip);
    }
}
