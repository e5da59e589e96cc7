/*
 * Collects a withdrawal account's holder name and account and hands them to the host activity as
 * an event, making no request itself. initViews binds the two inputs and the confirm button, whose
 * click trims both, toasts when either is empty, and otherwise sends WITHDRAW_ACCOUNT_CONFIRMED
 * with the keys withdraw_account_name and withdraw_account.
 */
package cn.callalin.android.wallet.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.callalin.android.core.utils.UiUtils;
import cn.callalin.android.wallet.R;
import cn.callalin.android.wallet.fragment.interaction.Event;
import cn.callalin.android.wallet.fragment.interaction.FragmentInteractionListener;
import common.ui.framework.view.fragment.base.AsyncFragment;

/**
 * Takes the name and the account to withdraw to, and reports WITHDRAW_ACCOUNT_CONFIRMED to the host.
 */
public class WithdrawAccountFragment extends AsyncFragment implements View.OnClickListener {
    private EditText nameView;
    private EditText accountView;

    public static WithdrawAccountFragment newInstance() {
        return new WithdrawAccountFragment();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.wallet__fragment_withdraw_account;
    }

    @Override
    protected void initViews(View containerView, Bundle savedInstanceState) {
        nameView = containerView.findViewById(R.id.wallet__account_name);
        accountView = containerView.findViewById(R.id.wallet__account);
        containerView.findViewById(R.id.wallet__confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Trimming first means input made only of spaces counts as empty.
        String name = nameView.getText().toString().trim();
        String account = accountView.getText().toString().trim();
        if (name.isEmpty() || account.isEmpty()) {
            UiUtils.showToast("请填写姓名和提现账号");
            return;
        }
        // The host activity must implement FragmentInteractionListener; the cast below fails on
        // any other activity.
        Bundle data = new Bundle();
        data.putString("withdraw_account_name", name);
        data.putString("withdraw_account", account);
        ((FragmentInteractionListener) getActivity()).onEvent(Event.WITHDRAW_ACCOUNT_CONFIRMED, data);
    }

    @Override
    public String getStatName() {
        return "提现账户";
    }
}
