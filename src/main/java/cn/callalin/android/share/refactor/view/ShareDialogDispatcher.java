/*
 * Shows a dialog listing one entry per ShareChannel value, in enum order. dispatch() stores the
 * listener in a field and the params in the fragment arguments, then shows the dialog. A tap
 * dismisses the dialog, reads the params back, sets the tapped channel on them and passes both to
 * ShareManager.shareWithProgress, so the result reaches the listener through that call.
 */
package cn.callalin.android.share.refactor.view;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import cn.callalin.android.framework.core.R;
import cn.callalin.android.share.refactor.ShareChannel;
import cn.callalin.android.share.refactor.ShareManager;
import cn.callalin.android.share.refactor.api.ShareDispatcher;
import cn.callalin.android.share.refactor.api.ShareListener;

/**
 * A picker of every ShareChannel; picking one shares the params to it with a spinner. The params
 * travel in the arguments, the listener does not outlive a re-creation.
 */
public class ShareDialogDispatcher extends DialogFragment implements ShareDispatcher {
    /**
     * Bundle key shared by dispatch(), which writes the params, and the click handler, which reads
     * them back.
     */
    private static final String KEY_PARAMS = "share_params";
    private ShareListener listener;

    @Override
    public void dispatch(FragmentActivity activity, ShareManager.Params params) {
        dispatch(activity, params, null);
    }

    @Override
    public void dispatch(FragmentActivity activity, ShareManager.Params params, ShareListener listener) {
        // May be null, as the two-argument dispatch passes; it is handed on to shareWithProgress
        // unchanged.
        this.listener = listener;
        Bundle args = new Bundle();
        args.putParcelable(KEY_PARAMS, params);
        // Arguments are set before show() so they are in place when the fragment is added and its
        // view created.
        setArguments(args);
        show(activity.getSupportFragmentManager(), "share_dialog");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setTitle(R.string.share_dialog_title);
        LinearLayout channels = (LinearLayout) inflater.inflate(R.layout.share__dialog_share_chooser, container, false);
        for (final ShareChannel channel : ShareChannel.values()) {
            TextView item = new TextView(getContext());
            item.setGravity(Gravity.CENTER);
            item.setText(channel.getName());
            item.setCompoundDrawablesWithIntrinsicBounds(0, channel.getDrawableRes(), 0, 0);
            // Dismissing first closes the picker before the share begins; the channel is captured
            // per entry by the loop variable.
            item.setOnClickListener(v -> {
                dismiss();
                ShareManager.Params params = getArguments().getParcelable(KEY_PARAMS);
                params.setShareChannel(channel);
                ShareManager.getInstance().shareWithProgress(params, listener);
            });
            // Width 0 with weight 1 gives every entry an equal share of the row, whatever its
            // label length.
            channels.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        return channels;
    }
}
