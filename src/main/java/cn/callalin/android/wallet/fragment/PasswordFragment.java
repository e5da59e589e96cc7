/*
 * Handles six-digit transaction-password entry, both setting a new password and verifying the
 * current one, through a verify step, a first-entry step and a confirmation step. Input arrives
 * through onPasswordInput, which acts only on six-character entries. In the verify step the
 * password is sent to a network callback. A first entry matched by the confirmation entry emits
 * PASSWORD_CONFIRMED with the PASSWORD extra. Each step change clears the input and notifies the
 * host listener. Because init runs from both initViews and setUserVisibleHint, inside a pager the
 * flow restarts at its opening step whenever the page becomes visible.
 */
package cn.callalin.android.wallet.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.wallet.R;
import cn.callalin.android.wallet.api.WalletApi;
import cn.callalin.android.wallet.activity.WalletBaseActivity;
import cn.callalin.android.wallet.fragment.interaction.Event;
import cn.callalin.android.wallet.fragment.interaction.FragmentInteractionListener;
import cn.callalin.android.wallet.view.NumberKeyboardView;
import cn.callalin.android.wallet.view.PasswordView;
import common.ui.framework.view.fragment.base.AsyncFragment;

public class PasswordFragment extends AsyncFragment {
    public enum Mode {
        SET_IN_CREATE_ACCOUNT, SET_IN_MODIFY_PASSWORD, SET_IN_FIND_PASSWORD,
        VERIFY_IN_MODIFY_PASSWORD, VERIFY_IN_MODIFY_BIND_PHONE,
        VERIFY_IN_MODIFY_WITHDRAW_ACCOUNT, VERIFY_IN_WITHDRAW
    }

    public enum Step {
        STEP_VERIFY, STEP_FIRST, STET_CONFIRM
    }

    /**
     * SAME_WITH_OLD arises only after setOldPassword has supplied a value; with oldPassword null
     * the equals check in STEP_FIRST is false.
     */
    public enum Error {NOT_SAME, SAME_WITH_OLD}

    private TextView titleView;
    private TextView descriptionView;
    private NumberKeyboardView keyboardView;
    PasswordView passwordView;
    FragmentInteractionListener mListener;
    private Mode mode;
    private String firstPassword;
    private String oldPassword;
    private Step step;
    /**
     * Set true only for the four VERIFY_* modes (unless IS_VERIFY is false in the arguments); it
     * decides whether init opens at STEP_VERIFY or STEP_FIRST.
     */
    private boolean isVerify = false;

    /**
     * Compared only against the STEP_FIRST entry, so it must be set before the user finishes that
     * entry.
     */
    public void setOldPassword(String password) {
        this.oldPassword = password;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.wallet__fragment_transaction_password;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentInteractionListener) {
            mListener = (FragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        init();
    }

    private void init() {
        // setUserVisibleHint can fire before the fragment is added, and this check keeps goToStep
        // from calling a null listener then.
        if (getUserVisibleHint() && isAdded()) {
            if (isVerify) {
                goToStep(Step.STEP_VERIFY);
            } else {
                goToStep(Step.STEP_FIRST);
            }
        }
    }


    public static PasswordFragment newInstance(Mode mode) {
        PasswordFragment fragment = new PasswordFragment();
        Bundle args = new Bundle();
        args.putSerializable("MODE", mode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews(View containerView, Bundle savedInstanceState) {
        if (getArguments() != null) {
            mode = (Mode) getArguments().getSerializable("MODE");
            // newInstance stores only MODE, so the default of true applies and VERIFY_* modes open
            // at the verify step unless a caller adds IS_VERIFY itself.
            if (mode != null && mode == Mode.VERIFY_IN_MODIFY_BIND_PHONE) {
                isVerify = getArguments().getBoolean("IS_VERIFY", true);
            } else if (mode == Mode.VERIFY_IN_MODIFY_PASSWORD
                    || mode == Mode.VERIFY_IN_MODIFY_WITHDRAW_ACCOUNT
                    || mode == Mode.VERIFY_IN_WITHDRAW) {
                isVerify = getArguments().getBoolean("IS_VERIFY", true);
            }
        }
        titleView = containerView.findViewById(R.id.wallet__page_title);
        descriptionView = containerView.findViewById(R.id.wallet__page_description);
        passwordView = containerView.findViewById(R.id.wallet__password_view);
        keyboardView = containerView.findViewById(R.id.wallet__keyboard);

        keyboardView.setKeyboardListener(new KeyboardListener(this));

        passwordView.setPasswordChangeListener(new PasswordChangeListener(this));

        // Covers a page that is already visible when its views are created; an earlier
        // setUserVisibleHint call may have skipped init.
        init();
    }

    private void updateTitle() {
        switch (mode) {
            case SET_IN_CREATE_ACCOUNT:
                titleView.setText("请设置钱包交易密码，用于交易验证。");
                break;
            case SET_IN_MODIFY_PASSWORD:
                titleView.setText("请设置钱包交易密码，用于交易验证。");
                break;
            case SET_IN_FIND_PASSWORD:
                titleView.setText("请设置新的交易密码，用于交易验证。");
                break;
            case VERIFY_IN_MODIFY_PASSWORD:
                titleView.setText("为了保障您的帐号安全，请先输入原交易密码。");
                break;
            case VERIFY_IN_MODIFY_BIND_PHONE:
                titleView.setText("为了账户安全，请先输入交易密码以验证身份");
                break;
            case VERIFY_IN_MODIFY_WITHDRAW_ACCOUNT:
                titleView.setText("为了账户安全，请先输入交易密码以验证身份");
                break;
            case VERIFY_IN_WITHDRAW:
                titleView.setText("为了账户安全，请先输入交易密码以验证身份");
                break;
        }
    }

    private void goToStep(Step step) {
        // Clearing first means every step change, including the one made by showError, starts from
        // an empty entry.
        passwordView.clearPassword();
        this.step = step;

        switch (step) {
            case STEP_VERIFY:
                mListener.onEvent(Event.PASSWORD_VERIFYING, null);
                updateTitle();
                break;
            case STEP_FIRST:
                mListener.onEvent(Event.PASSWORD_TYPING, null);
                updateTitle();
                break;
            case STET_CONFIRM:
                mListener.onEvent(Event.PASSWORD_CONFIRMING, null);
                // The confirmation step hides the description; showError makes it visible again
                // after returning to STEP_FIRST.
                descriptionView.setVisibility(View.GONE);
                titleView.setText("请再次填写以确认");
                break;
        }
    }

    private void showError(Error error) {
        // Returning to STEP_FIRST emits PASSWORD_TYPING again and restores the mode title before
        // the error text is set.
        goToStep(Step.STEP_FIRST);

        descriptionView.setVisibility(View.VISIBLE);
        switch (error) {
            case NOT_SAME:
                descriptionView.setText("两次密码输入不一致，请重新输入");
                break;
            case SAME_WITH_OLD:
                descriptionView.setText("您设置的新密码与老密码相同，请重新输入");
                break;
            default:
                descriptionView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Character.isDigit accepts any Unicode decimal digit, not only ASCII 0 to 9.
     */
    private static boolean isSixDigits(String rawPassword) {
        if (rawPassword == null || rawPassword.length() != 6) {
            return false;
        }

        for (char ch : rawPassword.toCharArray()) {
            if (!Character.isDigit(ch)) {
                return false;
            }
        }

        return true;
    }

    final void onPasswordInput(String password) {
        // Shorter entries are ignored. At exactly six characters, an entry that is not all digits
        // is logged and cleared instead of processed.
        if (password.length() == 6) {
            if (!isSixDigits(password)) {
                LogUtils.e("Wallet", "WTF!!!");
                passwordView.clearPassword();
                return;
            }

            switch (step) {
                case STEP_VERIFY:
                    verify(password);
                    break;
                case STEP_FIRST:
                    // Example: with old password 123456, entering 123456 shows SAME_WITH_OLD and
                    // stays at STEP_FIRST; entering 654321 stores it and moves to confirmation.
                    if (password.equals(oldPassword)) {
                        showError(Error.SAME_WITH_OLD);
                        return;
                    }

                    firstPassword = password;
                    goToStep(Step.STET_CONFIRM);
                    break;
                case STET_CONFIRM:
                    // The only way into this step is goToStep after firstPassword is stored, so it
                    // is non-null here.
                    if (firstPassword.equals(password)) {
                        Bundle data = new Bundle();
                        data.putString("PASSWORD", firstPassword);
                        mListener.onEvent(Event.PASSWORD_CONFIRMED, data);
                    } else {
                        showError(Error.NOT_SAME);
                    }
                    break;
            }
        }
    }

    private void verify(String password) {
        // The request is sent whether or not the loading message could be shown, and its outcome
        // is handled by the callback rather than here.
        if (getActivity() instanceof WalletBaseActivity) {
            ((WalletBaseActivity) getActivity()).showLoading("正在验证密码...");
        }
        WalletApi.request(new VerifyPasswordCallback(this, password));
    }

    @Override
    public String getStatName() {
        return "输入密码页面";
    }
}
