/*
 * Runs a withdrawal in two pager steps that the user cannot swipe between. A WITHDRAW_CONFIRMED
 * event stores the amount and moves to page 1. The following PASSWORD_VERIFIED event stores the
 * password and sends the withdrawal request with both values. The amount waits in a field between
 * the two events, so the request uses whatever the last WITHDRAW_CONFIRMED carried.
 */
package cn.callalin.android.wallet.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.callalin.android.core.widget.CommonViewPager;
import cn.callalin.android.wallet.R;
import cn.callalin.android.wallet.api.WalletApi;
import cn.callalin.android.wallet.fragment.PasswordFragment;
import cn.callalin.android.wallet.fragment.WithdrawFragment;
import cn.callalin.android.wallet.fragment.interaction.Event;
import cn.callalin.android.wallet.fragment.interaction.FragmentInteractionListener;
import cn.callalin.android.wallet.util.WalletActivityUtil;

public class WithdrawActivity extends WalletBaseActivity implements FragmentInteractionListener {

    private CommonViewPager viewPager;
    /**
     * Stays 0 until a WITHDRAW_CONFIRMED event arrives; Bundle.getFloat also returns 0 when the
     * AMOUNT key is absent.
     */
    private float amount;
    private String password;
    PasswordFragment passwordFragment;
    WithdrawFragment withdrawFragment;

    public static void start(Context context) {
        Intent intent = new Intent(context, WithdrawActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WalletActivityUtil.initActivity(this);

        passwordFragment = PasswordFragment.newInstance(PasswordFragment.Mode.VERIFY_IN_WITHDRAW);
        withdrawFragment = WithdrawFragment.newInstance();

        viewPager = findViewById(R.id.view_pager);
        // Page 1 can then be reached only through the WITHDRAW_CONFIRMED event.
        viewPager.setScrollable(false);
        viewPager.setAdapter(new WithdrawPagerAdapter(this, getSupportFragmentManager()));
        viewPager.setCurrentItem(0);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.wallet__layout_view_pager;
    }

    /**
     * Amount and password go to the callback's constructor as values, so later changes to the
     * fields do not affect a request already sent.
     */
    private void startWithdraw(float amount, String password) {
        showLoading("正在处理...");
        WalletApi.request(new WithdrawCallback(this, amount, password));
    }

    @Override
    public void onEvent(Event event, Bundle data) {
        switch (event) {
            case WITHDRAW_CONFIRMED:
                amount = data.getFloat("AMOUNT");
                viewPager.setCurrentItem(1, true);
                break;
            case PASSWORD_VERIFIED:
                password = data.getString("PASSWORD");
                startWithdraw(amount, password);
                break;
        }
    }

    @Override
    public String getStatName() {
        return "余额提现";
    }
}
