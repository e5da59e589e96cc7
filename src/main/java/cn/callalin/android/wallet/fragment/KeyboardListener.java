/*
 * Bridges NumberKeyboardView to a PasswordFragment's passwordView: each digit key appends to it
 * and the delete key removes its last digit, and PasswordView then reports the change to its own
 * listener.
 */
package cn.callalin.android.wallet.fragment;

import cn.callalin.android.wallet.view.NumberKeyboardView;

/**
 * Types the keyboard's keys into the password cells.
 */
class KeyboardListener implements NumberKeyboardView.OnKeyClickListener {
    private final PasswordFragment fragment;

    KeyboardListener(PasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNumberClick(int number) {
        fragment.passwordView.addNumber(number);
    }

    @Override
    public void onDeleteClick() {
        fragment.passwordView.deleteNumber();
    }
}
