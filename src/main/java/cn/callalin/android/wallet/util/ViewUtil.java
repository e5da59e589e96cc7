/*
 * Gathers small view helpers for the wallet pages; here only the starting state of a confirm
 * button is set.
 */
package cn.callalin.android.wallet.util;

import android.view.View;

public class ViewUtil {

    /**
     * A confirm button starts disabled; its text watcher enables it once the form is filled in.
     */
    public static void initView(View view) {
        view.setEnabled(false);
    }
}
