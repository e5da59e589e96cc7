/*
 * Base for wallet screens. It sets the subclass layout in onCreate and keeps one lazily made
 * loading dialog that request callbacks show and hide. The dialog is also hidden on destroy and on
 * the up button.
 */
package cn.callalin.android.wallet.activity;

import android.app.ProgressDialog;
import android.os.Bundle;

import cn.callalin.android.core.config.CallalinActivity;

/**
 * Base of the wallet screens: shows getLayoutResId() and a loading dialog while a request runs.
 */
public abstract class WalletBaseActivity extends CallalinActivity {
    private ProgressDialog loadingDialog;

    protected abstract int getLayoutResId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so a subclass can find its views only after calling through
        // to this method.
        setContentView(getLayoutResId());
    }

    public void showLoading(String message) {
        // One dialog is made and reused; later calls only change its message.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            // Not cancelable, so the back key cannot close it while a request is still running.
            loadingDialog.setCancelable(false);
        }
        loadingDialog.setMessage(message);
        loadingDialog.show();
    }

    public void hideLoading() {
        // The checks let this be called when nothing was ever shown, as both callbacks and
        // onDestroy do.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing before the activity goes away keeps its dialog window from outliving it.
        hideLoading();
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
