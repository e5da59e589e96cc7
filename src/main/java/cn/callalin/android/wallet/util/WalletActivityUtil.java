/*
 * Shared helpers that wallet screens and callbacks call on a WalletBaseActivity: one sets up its
 * title bar, the other ends its loading dialog.
 */
package cn.callalin.android.wallet.util;

import android.app.Activity;

import cn.callalin.android.wallet.activity.WalletBaseActivity;

public class WalletActivityUtil {

    /**
     * Titles the screen with its name and shows the back arrow.
     */
    public static void initActivity(WalletBaseActivity activity) {
        activity.setTitle(activity.getStatName());
        // A screen without an action bar gets null here, so only its title is set.
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Closes the loading dialog that a page opened on its wallet activity.
     */
    public static void hideLoading(Activity activity) {
        // A null or different activity, as when the page was detached before a request finished,
        // is skipped without error.
        if (activity instanceof WalletBaseActivity) {
            ((WalletBaseActivity) activity).hideLoading();
        }
    }
}
