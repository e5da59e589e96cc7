/*
 * Forwards every change of a PasswordView to the owning PasswordFragment's onPasswordInput,
 * passing the whole password typed so far.
 */
package cn.callalin.android.wallet.fragment;

import cn.callalin.android.wallet.view.PasswordView;

class PasswordChangeListener implements PasswordView.OnPasswordChangeListener {
    private final PasswordFragment fragment;

    PasswordChangeListener(PasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPasswordChange(String password) {
        fragment.onPasswordInput(password);
    }
}
