/*
 * Shows the withdrawable balance and checks an entered amount against it before handing it to the
 * host. initViews shows the cached WalletManager wallet at once, then refreshes it from the server
 * and stores the result back in WalletManager; the confirm click validates against that same cache
 * and sends WITHDRAW_CONFIRMED with the float under AMOUNT.
 */
package cn.callalin.android.wallet.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.callalin.android.core.api.async.AsyncApiRequest;
import cn.callalin.android.core.utils.NumberUtils;
import cn.callalin.android.core.utils.UiUtils;
import cn.callalin.android.wallet.R;
import cn.callalin.android.wallet.WalletManager;
import cn.callalin.android.wallet.api.WalletApi;
import cn.callalin.android.wallet.fragment.interaction.Event;
import cn.callalin.android.wallet.fragment.interaction.FragmentInteractionListener;
import cn.callalin.android.wallet.model.WalletInfo;
import common.ui.framework.view.fragment.base.AsyncFragment;

/**
 * Takes the amount against the balance and reports WITHDRAW_CONFIRMED with AMOUNT to the host.
 */
public class WithdrawFragment extends AsyncFragment implements View.OnClickListener {
    private TextView balanceView;
    private EditText amountView;

    public static WithdrawFragment newInstance() {
        return new WithdrawFragment();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.wallet__fragment_withdraw;
    }

    @Override
    protected void initViews(View containerView, Bundle savedInstanceState) {
        balanceView = containerView.findViewById(R.id.wallet__balance);
        amountView = containerView.findViewById(R.id.wallet__amount);
        containerView.findViewById(R.id.wallet__confirm).setOnClickListener(this);
        // The cached wallet may still be null here; showBalance then leaves the text as the layout
        // set it.
        showBalance(WalletManager.getWalletInfo());
        WalletApi.request(new AsyncApiRequest<WalletInfo>() {
            @Override
            public WalletInfo request() throws Exception {
                return WalletApi.getWalletInfo();
            }

            @Override
            public void onApiSuccess(WalletInfo walletInfo) {
                // Caching the fresh wallet lets onClick compare against the latest balance.
                WalletManager.setWalletInfo(walletInfo);
                showBalance(walletInfo);
            }

            @Override
            public void onApiFailure(Exception e) {
                UiUtils.showToast(WalletApi.getErrorMessage(e));
            }
        });
    }

    private void showBalance(WalletInfo walletInfo) {
        if (walletInfo != null) {
            // Two decimals, so a balance of 12.5 shows as 12.50.
            balanceView.setText(String.format("可提现余额 %.2f 元", walletInfo.getBalance()));
        }
    }

    @Override
    public void onClick(View v) {
        WalletInfo walletInfo = WalletManager.getWalletInfo();
        // The second argument, 0, is the fallback for text that cannot be parsed, which the amount
        // <= 0 check then rejects.
        float amount = (float) NumberUtils.parseDouble(amountView.getText().toString(), 0);
        // The missing wallet is checked first because without it there is no balance to compare
        // the amount against.
        if (walletInfo == null) {
            UiUtils.showToast("正在获取余额，请稍候");
        } else if (amount <= 0) {
            UiUtils.showToast("请输入正确的提现金额");
        } else if (amount > walletInfo.getBalance()) {
            UiUtils.showToast("提现金额不能超过可提现余额");
        } else {
            Bundle data = new Bundle();
            data.putFloat("AMOUNT", amount);
            ((FragmentInteractionListener) getActivity()).onEvent(Event.WITHDRAW_CONFIRMED, data);
        }
    }

    @Override
    public String getStatName() {
        return "余额提现";
    }
}
