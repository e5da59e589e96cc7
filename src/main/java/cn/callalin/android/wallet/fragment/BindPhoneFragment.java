/*
 * Collects a phone number and an SMS code, then reports them to the host as BIND_PHONE_CONFIRMED
 * with PHONE and CODE extras. The mode argument chooses the labels. It also decides where the
 * phone comes from: typed in CREATE and MODIFY, or taken from the stored wallet info and shown
 * masked and read-only in FIND_PASSWORD. Requesting a code goes through a network callback, and
 * the get-code button's countdown is driven by a self-reposting runnable. The host must implement
 * FragmentInteractionListener, which onAttach checks.
 */
package cn.callalin.android.wallet.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import cn.callalin.android.core.utils.UiThreadUtils;
import cn.callalin.android.wallet.R;
import cn.callalin.android.wallet.WalletManager;
import cn.callalin.android.wallet.api.WalletApi;
import cn.callalin.android.wallet.activity.WalletBaseActivity;
import cn.callalin.android.wallet.fragment.interaction.Event;
import cn.callalin.android.wallet.fragment.interaction.FragmentInteractionListener;
import cn.callalin.android.wallet.model.WalletInfo;
import cn.callalin.android.wallet.util.ViewUtil;
import cn.callalin.android.wallet.util.WalletLogHelper;
import cn.callalin.android.wallet.view.WalletEditText;
import common.ui.framework.view.fragment.base.AsyncFragment;

public class BindPhoneFragment extends AsyncFragment implements View.OnClickListener  {
    private TextView tips;
    private TextView getCodeView;
    View clearCodeView;
    private TextView phoneLabel;
    WalletEditText phoneView;
    WalletEditText codeView;
    View confirmButton;
    private FragmentInteractionListener mListener;
    private Mode mode;
    /**
     * The single countdown instance; run re-posts this field rather than itself, so restarting
     * must go through this object.
     */
    CountDownRunnable countDownRunnable = new CountDownRunnable();
    private WalletInfo walletInfo;

    /**
     * One watcher instance is attached to both the phone and code fields in initViews.
     */
    private TextWatcher textWatcher = new PhoneTextWatcher(this);

    public enum Mode {
        CREATE, FIND_PASSWORD, MODIFY
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentInteractionListener) {
            mListener = (FragmentInteractionListener) context;
        } else {
            // Failing at attach time means confirm and the callbacks can rely on mListener while
            // the fragment is attached.
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    // Re-posts itself every second until the countdown reaches zero
    class CountDownRunnable implements Runnable {
        /**
         * The post-decrement shows the value before lowering it. Starting at 60 the button reads
         * 60, then 59, down to 1, and the 61st run, about a minute later, restores the text and
         * clickability.
         */
        private int countDown = 60;

        private CountDownRunnable() {}

        /**
         * Only refills the counter; it does not post anything, so a caller must post the runnable
         * to start a new countdown.
         */
        public void reset() {
            countDown = 60;
        }

        @Override
        public void run() {
            if (countDown > 0) {
                getCodeView.setEnabled(false);
                getCodeView.setClickable(false);
                getCodeView.setText(countDown-- + "秒后重试");
                UiThreadUtils.postDelayed(countDownRunnable, 1000L);
            } else {
                getCodeView.setText("获取验证码");
                getCodeView.setEnabled(true);
                getCodeView.setClickable(true);
            }
        }
    }

    private void confirm() {
        if (mode == Mode.CREATE) {
            WalletLogHelper.log(WalletLogHelper.Event.CREATE_ACCOUNT_BIND_PHONE_CLICK_CONFIRM);
        } else if (mode == Mode.MODIFY) {
            WalletLogHelper.log(WalletLogHelper.Event.MODIFY_BIND_PHONE_CLICK_CONFIRM);
        }

        // In FIND_PASSWORD the field holds the masked number, so the real phone is taken from the
        // wallet info and the phone check is skipped; the code field is checked in every mode.
        String phone = phoneView.getEditableText().toString();
        if (mode == Mode.FIND_PASSWORD) {
            phone = walletInfo.getPhone();
        } else {
            if (!phoneView.isInputValid()) {
                if (mode == Mode.MODIFY) {
                    WalletLogHelper.log(WalletLogHelper.Event.MODIFY_BIND_PHONE_ERROR_PHONE);
                }

                // An invalid phone returns silently, with a log event only in MODIFY.
                return;
            }
        }

        if (!codeView.isInputValid()) {
            return;
        }

        String code = codeView.getEditableText().toString();

        Bundle data = new Bundle();
        data.putString("PHONE", phone);
        data.putString("CODE", code);
        mListener.onEvent(Event.BIND_PHONE_CONFIRMED, data);
    }

    private void getCode() {
        if (mode == Mode.CREATE) {
            WalletLogHelper.log(WalletLogHelper.Event.CREATE_ACCOUNT_BIND_PHONE_CLICK_GET_CODE);
        }

        // Same phone resolution as confirm: in FIND_PASSWORD the masked field text is replaced by
        // the stored number.
        String phone = phoneView.getEditableText().toString();
        if (mode == Mode.FIND_PASSWORD) {
            phone = walletInfo.getPhone();
        } else {
            if (!phoneView.isInputValid()) {
                return;
            }
        }


        // The loading message appears only when the host is a WalletBaseActivity; the request is
        // sent either way.
        if (getActivity() instanceof WalletBaseActivity) {
            ((WalletBaseActivity) getActivity()).showLoading("正在发送验证码");
        }
        WalletApi.request(new GetCodeCallback(this, phone));
    }

    /**
     * Keeps the first three characters and everything from index 9 on, e.g. 13812345678 becomes
     * 138******78; the input needs at least nine characters or substring throws.
     */
    private String maskPhone(String phone) {
        return phone.substring(0, 3) + "******" + phone.substring(9);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.wallet__fragment_bind_phone;
    }

    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            confirm();
        } else if (v == getCodeView) {
            getCode();
        } else if (v == clearCodeView) {
            // Clears only the code field; the phone field keeps what was typed.
            codeView.setText(null);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public static BindPhoneFragment newInstance(Mode mode) {
        BindPhoneFragment fragment = new BindPhoneFragment();
        Bundle args = new Bundle();
        args.putSerializable("MODE", mode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews(View containerView, Bundle savedInstanceState) {
        // Reads MODE without a null check, so the fragment must be built with newInstance.
        mode = (Mode) getArguments().getSerializable("MODE");
        walletInfo = WalletManager.getWalletInfo();
        phoneLabel = containerView.findViewById(R.id.wallet__phone_label);
        tips = containerView.findViewById(R.id.wallet__tips);
        phoneView = containerView.findViewById(R.id.wallet__phone);
        codeView = containerView.findViewById(R.id.wallet__code);
        getCodeView = containerView.findViewById(R.id.wallet__get_code);
        clearCodeView = containerView.findViewById(R.id.wallet__clear_code);
        confirmButton = containerView.findViewById(R.id.wallet__confirm);
        ViewUtil.initView(confirmButton);


        phoneView.addTextChangedListener(textWatcher);
        codeView.addTextChangedListener(textWatcher);

        if (mode == Mode.CREATE) {
            phoneLabel.setText("绑定手机号");
            tips.setText("绑定手机号，为您的账户安全上把锁");
        } else if (mode == Mode.MODIFY) {
            phoneLabel.setText("新手机号");
            tips.setVisibility(View.GONE);
        } else if (mode == Mode.FIND_PASSWORD) {
            // Focus is removed after writing the masked number, so the field displays it but
            // cannot be edited.
            phoneView.setText(maskPhone(walletInfo.getPhone()));
            phoneView.setFocusable(false);
            phoneView.setFocusableInTouchMode(false);
            phoneLabel.setText("绑定手机号");
            tips.setText("为了账户安全，请先完成钱包绑定手机号的短信验证。");
        }

        getCodeView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        clearCodeView.setOnClickListener(this);
    }

    @Override
    public String getStatName() {
        return "绑定手机号";
    }
}
