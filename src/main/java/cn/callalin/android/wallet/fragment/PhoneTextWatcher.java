/*
 * Watches the bind-phone form's inputs and, after every edit, recomputes the clear button's
 * visibility and the confirm button's enabled state from the current lengths of the code and phone
 * fields.
 */
package cn.callalin.android.wallet.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Enables the confirm button once both the phone and the code are filled in, and shows the
 * clear button while there is a code.
 */
class PhoneTextWatcher implements TextWatcher {
    private final BindPhoneFragment fragment;

    PhoneTextWatcher(BindPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Both states are read from the fragment's fields each time rather than from s, so the
        // result is the same whichever field s belongs to.
        boolean hasCode = fragment.codeView.length() > 0;
        fragment.clearCodeView.setVisibility(hasCode ? View.VISIBLE : View.INVISIBLE);
        fragment.confirmButton.setEnabled(hasCode && fragment.phoneView.length() > 0);
    }
}
