/*
 * Sets a loading message and turns off cancel in the constructor, so back presses and outside taps
 * leave it open until code dismisses it.
 */
package cn.callalin.android.saturn.core.ui;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A spinner with a loading text that the user cannot cancel.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
        setMessage("正在加载...");
        setCancelable(false);
    }
}
