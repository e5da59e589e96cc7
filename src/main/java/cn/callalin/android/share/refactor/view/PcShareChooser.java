/*
 * Shares without asking when a channel was preset through setShareChannel. Otherwise it behaves
 * exactly like the picker dialog it extends.
 */
package cn.callalin.android.share.refactor.view;

import androidx.fragment.app.FragmentActivity;

import cn.callalin.android.share.refactor.ShareChannel;
import cn.callalin.android.share.refactor.ShareManager;
import cn.callalin.android.share.refactor.api.ShareListener;

/**
 * Shares straight to the preset channel; with none set it shows the picker.
 */
public class PcShareChooser extends ShareDialogDispatcher {
    private ShareChannel shareChannel;

    public void setShareChannel(ShareChannel shareChannel) {
        this.shareChannel = shareChannel;
    }

    @Override
    public void dispatch(FragmentActivity activity, ShareManager.Params params, ShareListener listener) {
        if (shareChannel == null) {
            super.dispatch(activity, params, listener);
            return;
        }
        // The preset channel overwrites any channel the caller put in params, and the dialog is
        // never shown on this path.
        params.setShareChannel(shareChannel);
        ShareManager.getInstance().shareWithProgress(params, listener);
    }
}
