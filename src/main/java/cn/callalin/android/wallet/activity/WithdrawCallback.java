/*
 * Async request that withdraws an amount with a password. On success it stores the wallet the
 * server returned before closing the screen; on failure it shows the server's message and keeps
 * the screen open.
 */
package cn.callalin.android.wallet.activity;

import cn.callalin.android.core.api.async.AsyncApiRequest;
import cn.callalin.android.core.utils.UiUtils;
import cn.callalin.android.wallet.WalletManager;
import cn.callalin.android.wallet.api.WalletApi;
import cn.callalin.android.wallet.model.WalletInfo;

/**
 * Sends the amount and the verified password; the server checks both against the wallet.
 */
class WithdrawCallback implements AsyncApiRequest<WalletInfo> {
    private final WithdrawActivity activity;
    private final float amount;
    private final String password;

    WithdrawCallback(WithdrawActivity activity, float amount, String password) {
        this.activity = activity;
        this.amount = amount;
        this.password = password;
    }

    @Override
    public WalletInfo request() throws Exception {
        // The server's reply is the updated wallet, which becomes the shared one on success.
        return WalletApi.withdraw(amount, password);
    }

    @Override
    public void onApiSuccess(WalletInfo walletInfo) {
        // Stored before finishing, so the next screen reads the balance after this withdrawal.
        WalletManager.setWalletInfo(walletInfo);
        activity.hideLoading();
        UiUtils.showToast("提现申请已提交");
        activity.finish();
    }

    @Override
    public void onApiFailure(Exception e) {
        // The screen stays open with its input, so the user can retry.
        activity.hideLoading();
        UiUtils.showToast(WalletApi.getErrorMessage(e));
    }
}
