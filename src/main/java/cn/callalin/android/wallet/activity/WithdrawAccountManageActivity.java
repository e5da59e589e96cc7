/*
 * Runs the withdrawal-account change as a two-page pager that the user cannot swipe, driven
 * entirely by fragment events delivered to onEvent. A PASSWORD_VERIFIED event keeps the verified
 * password and animates to page 1. A WITHDRAW_ACCOUNT_CONFIRMED event keeps the new name and
 * account and starts the save request. Both fragments are created in onCreate before the pager
 * adapter, which receives this activity, is installed. Callers open it with startActivityForResult
 * through the two static helpers.
 */
package cn.callalin.android.wallet.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import cn.callalin.android.core.widget.CommonViewPager;
import cn.callalin.android.wallet.R;
import cn.callalin.android.wallet.api.WalletApi;
import cn.callalin.android.wallet.fragment.PasswordFragment;
import cn.callalin.android.wallet.fragment.WithdrawAccountFragment;
import cn.callalin.android.wallet.fragment.interaction.Event;
import cn.callalin.android.wallet.fragment.interaction.FragmentInteractionListener;
import cn.callalin.android.wallet.util.WalletActivityUtil;

public class WithdrawAccountManageActivity extends WalletBaseActivity
        implements FragmentInteractionListener {

    WithdrawAccountFragment withdrawAccountFragment;
    PasswordFragment passwordFragment;
    /**
     * Set from events before submitAccount runs; like the fragment fields these are
     * package-private, so classes in this package that are handed this activity can read them.
     */
    String password;
    String name;
    String account;
    private CommonViewPager viewPager;

    /**
     * The activity, not the values, goes to the save callback, so name and account must already
     * have been stored by onEvent.
     */
    private void submitAccount() {
        showLoading("正在保存...");
        WalletApi.request(new SaveAccountCallback(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WalletActivityUtil.initActivity(this);


        passwordFragment = PasswordFragment.newInstance(PasswordFragment.Mode.VERIFY_IN_MODIFY_WITHDRAW_ACCOUNT);
        withdrawAccountFragment = WithdrawAccountFragment.newInstance();

        viewPager = findViewById(R.id.view_pager);
        // With swiping off, pages change only through setCurrentItem in onEvent.
        viewPager.setScrollable(false);
        viewPager.setAdapter(new AccountPagerAdapter(this, getSupportFragmentManager()));
        viewPager.setCurrentItem(0);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.wallet__layout_view_pager;
    }

    public static void startFromFragment(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(),
                WithdrawAccountManageActivity.class), requestCode);
    }

    public static void startFromActivity(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity,
                WithdrawAccountManageActivity.class), requestCode);
    }

    @Override
    public void onEvent(Event event, Bundle data) {
        switch (event) {
            case PASSWORD_VERIFIED:
                // A missing key yields null from Bundle.getString rather than an exception.
                password = data.getString("PASSWORD");
                viewPager.setCurrentItem(1, true);
                break;
            case WITHDRAW_ACCOUNT_CONFIRMED:
                name = data.getString("withdraw_account_name");
                account = data.getString("withdraw_account");
                submitAccount();
                break;
        }
    }

    @Override
    public String getStatName() {
        return "提现账户管理";
    }
}
