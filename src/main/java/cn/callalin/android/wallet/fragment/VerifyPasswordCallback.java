/*
 * Sends the password a PasswordFragment collected to WalletApi.verifyPassword, then, in either
 * callback, closes the loading dialog before reporting the outcome.
 */
package cn.callalin.android.wallet.fragment;

import android.os.Bundle;

import cn.callalin.android.core.api.async.AsyncApiRequest;
import cn.callalin.android.core.utils.UiUtils;
import cn.callalin.android.wallet.api.WalletApi;
import cn.callalin.android.wallet.fragment.interaction.Event;
import cn.callalin.android.wallet.util.WalletActivityUtil;

/**
 * Checks the typed password with the server: a right one is reported as PASSWORD_VERIFIED with
 * PASSWORD, a wrong one is told and cleared.
 */
class VerifyPasswordCallback implements AsyncApiRequest<Void> {
    private final PasswordFragment fragment;
    private final String password;

    VerifyPasswordCallback(PasswordFragment fragment, String password) {
        this.fragment = fragment;
        this.password = password;
    }

    @Override
    public Void request() throws Exception {
        WalletApi.verifyPassword(password);
        return null;
    }

    @Override
    public void onApiSuccess(Void data) {
        WalletActivityUtil.hideLoading(fragment.getActivity());
        // With no listener a verified password goes unreported; the host reads the password back
        // from the bundle's PASSWORD key.
        if (fragment.mListener != null) {
            Bundle bundle = new Bundle();
            bundle.putString("PASSWORD", password);
            fragment.mListener.onEvent(Event.PASSWORD_VERIFIED, bundle);
        }
    }

    @Override
    public void onApiFailure(Exception e) {
        WalletActivityUtil.hideLoading(fragment.getActivity());
        UiUtils.showToast(WalletApi.getErrorMessage(e));
        // clearPassword empties the cells without calling the change listener, so the fragment's
        // onPasswordInput is not called for the cleared, empty password.
        fragment.passwordView.clearPassword();
    }
}
