/*
 * Feeds the two fragments held by the activity to a pager, in a fixed order, with a fixed count of
 * two.
 */
package cn.callalin.android.wallet.activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Page 0 verifies the password, page 1 takes the account.
 */
class AccountPagerAdapter extends FragmentPagerAdapter {
    private final WithdrawAccountManageActivity activity;

    AccountPagerAdapter(WithdrawAccountManageActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        // Every position other than 0 gives the account fragment; the fragments are read from the
        // activity when the pager asks, so they must exist by then.
        return position == 0 ? activity.passwordFragment : activity.withdrawAccountFragment;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
