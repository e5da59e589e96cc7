/*
 * Runs the SMS-code request for a BindPhoneFragment: request calls WalletApi.sendCode, then either
 * callback closes the loading dialog and toasts the outcome, and only success restarts the
 * fragment's count-down runnable.
 */
package cn.callalin.android.wallet.fragment;

import cn.callalin.android.core.api.async.AsyncApiRequest;
import cn.callalin.android.core.utils.UiUtils;
import cn.callalin.android.wallet.api.WalletApi;
import cn.callalin.android.wallet.util.WalletActivityUtil;

/**
 * Asks the server to send the SMS code; once sent, the get-code button counts down from 60.
 */
class GetCodeCallback implements AsyncApiRequest<Void> {
    private final BindPhoneFragment fragment;
    private final String phone;

    GetCodeCallback(BindPhoneFragment fragment, String phone) {
        this.fragment = fragment;
        this.phone = phone;
    }

    @Override
    public Void request() throws Exception {
        WalletApi.sendCode(phone);
        return null;
    }

    @Override
    public void onApiSuccess(Void data) {
        WalletActivityUtil.hideLoading(fragment.getActivity());
        UiUtils.showToast("验证码已发送");
        // The fragment may have been detached while the request ran, so its count-down is reset
        // and started only while it is still added.
        if (fragment.isAdded()) {
            fragment.countDownRunnable.reset();
            fragment.countDownRunnable.run();
        }
    }

    @Override
    public void onApiFailure(Exception e) {
        WalletActivityUtil.hideLoading(fragment.getActivity());
        UiUtils.showToast(WalletApi.getErrorMessage(e));
    }
}
