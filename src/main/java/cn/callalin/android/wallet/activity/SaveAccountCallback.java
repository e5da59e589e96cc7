/*
 * Async request that saves the withdraw account. request() reads password, name and account from
 * the activity when it runs; success returns them as the activity's result and closes it, and
 * failure leaves the screen open.
 */
package cn.callalin.android.wallet.activity;

import android.app.Activity;
import android.content.Intent;

import cn.callalin.android.core.api.async.AsyncApiRequest;
import cn.callalin.android.core.utils.UiUtils;
import cn.callalin.android.wallet.api.WalletApi;

/**
 * Saves the account with the verified password; the saved name and account go back to the caller.
 */
class SaveAccountCallback implements AsyncApiRequest<Void> {
    private final WithdrawAccountManageActivity activity;

    SaveAccountCallback(WithdrawAccountManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public Void request() throws Exception {
        // The values are read when the request runs, not when the callback is built.
        WalletApi.saveWithdrawAccount(activity.password, activity.name, activity.account);
        return null;
    }

    @Override
    public void onApiSuccess(Void data) {
        activity.hideLoading();
        UiUtils.showToast("提现账户已保存");
        // The caller reads the saved pair under these two extra keys from the RESULT_OK intent.
        activity.setResult(Activity.RESULT_OK, new Intent()
                .putExtra("withdraw_account_name", activity.name)
                .putExtra("withdraw_account", activity.account));
        activity.finish();
    }

    @Override
    public void onApiFailure(Exception e) {
        // The loading dialog is closed on both outcomes, so the user can correct the input and try
        // again.
        activity.hideLoading();
        UiUtils.showToast(WalletApi.getErrorMessage(e));
    }
}
