/*
 * ProgressDialog subtype used as the share spinner, with no behaviour of its own beyond the
 * platform class.
 */
package cn.callalin.android.share.refactor.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The spinner shown while a share is sent.
 */
public class ShareProgressDialog extends ProgressDialog {
    public ShareProgressDialog(Context context) {
        super(context);
    }
}
