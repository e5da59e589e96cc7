/*
 * Keeps up to six digits in a StringBuilder whose length decides which of the six cells added by
 * the constructor show a dot; every change goes through showCells, so the buffer and the cells
 * always agree.
 */
package cn.callalin.android.wallet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.android.wallet.R;

/**
 * Six cells that show a dot for each typed digit. Typing and deleting are reported to the listener;
 * clearPassword is not.
 */
public class PasswordView extends LinearLayout {
    private static final int LENGTH = 6;

    public interface OnPasswordChangeListener {
        void onPasswordChange(String password);
    }

    private final StringBuilder password = new StringBuilder();
    private OnPasswordChangeListener passwordChangeListener;

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < LENGTH; i++) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setBackgroundResource(R.drawable.wallet__password_cell);
            addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void setPasswordChangeListener(OnPasswordChangeListener listener) {
        this.passwordChangeListener = listener;
    }

    public void addNumber(int number) {
        // A seventh digit is dropped without any callback, so the listener sees at most six
        // digits.
        if (password.length() < LENGTH) {
            password.append(number);
            onChange();
        }
    }

    public void deleteNumber() {
        // Deleting from an empty password does nothing and reports nothing.
        if (password.length() > 0) {
            password.deleteCharAt(password.length() - 1);
            onChange();
        }
    }

    public void clearPassword() {
        password.setLength(0);
        showCells();
    }

    private void onChange() {
        showCells();
        if (passwordChangeListener != null) {
            passwordChangeListener.onPasswordChange(password.toString());
        }
    }

    private void showCells() {
        // Relies on the first six children being the cells added in the constructor; cell i shows
        // a dot while i < length, so with 3 digits cells 0 to 2 are filled and 3 to 5 blank.
        for (int i = 0; i < LENGTH; i++) {
            ((TextView) getChildAt(i)).setText(i < password.length() ? "●" : null);
        }
    }
}
