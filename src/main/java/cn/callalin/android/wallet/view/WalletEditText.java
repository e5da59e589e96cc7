/*
 * Reads a pattern and an error text from its XML attributes once, at construction, and lets a form
 * call isInputValid before it submits.
 */
package cn.callalin.android.wallet.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import cn.callalin.android.core.utils.UiUtils;
import cn.callalin.android.wallet.R;

/**
 * An input checked against its wallet__regex attribute; a mismatch shows wallet__error.
 */
public class WalletEditText extends AppCompatEditText {
    private final String regex;
    private final String error;

    public WalletEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.WalletEditText);
        // Either attribute may be absent and come back null.
        regex = array.getString(R.styleable.WalletEditText_wallet__regex);
        error = array.getString(R.styleable.WalletEditText_wallet__error);
        array.recycle();
    }

    public boolean isInputValid() {
        // No pattern means any text, empty included, is valid; matches needs the whole text to
        // match, so a pattern of eleven digits rejects twelve.
        if (regex == null || getEditableText().toString().matches(regex)) {
            return true;
        }
        UiUtils.showToast(error);
        return false;
    }
}
