/*
 * Dismisses the given dialog when run, and does nothing if it is no longer showing, so running it
 * twice has no further effect.
 */
package cn.callalin.android.qichetoutiao.lib.detail;

import android.app.Dialog;

class DismissDialogTask implements Runnable {
    private final Dialog dialog;

    DismissDialogTask(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
