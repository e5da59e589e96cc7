/*
 * Puts a share in front of the user on an activity. The two-argument form takes no listener, so
 * its result goes nowhere.
 */
package cn.callalin.android.share.refactor.api;

import androidx.fragment.app.FragmentActivity;

import cn.callalin.android.share.refactor.ShareManager;

/**
 * Decides on an activity how params are shared, e.g. by letting the user pick a channel.
 */
public interface ShareDispatcher {
    void dispatch(FragmentActivity activity, ShareManager.Params params);

    void dispatch(FragmentActivity activity, ShareManager.Params params, ShareListener listener);
}
