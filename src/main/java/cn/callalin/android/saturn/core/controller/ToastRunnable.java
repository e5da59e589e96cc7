/*
 * Shows its tip as a short toast through the controller's context. The thread running it needs a
 * Looper, as Toast.makeText requires.
 */
package cn.callalin.android.saturn.core.controller;

import android.widget.Toast;

class ToastRunnable implements Runnable {
    private final CommonFetchMoreController<?, ?> controller;
    private final String tip;

    ToastRunnable(CommonFetchMoreController<?, ?> controller, String tip) {
        this.controller = controller;
        this.tip = tip;
    }

    @Override
    public void run() {
        Toast.makeText(controller.getContext(), tip, Toast.LENGTH_SHORT).show();
    }
}
