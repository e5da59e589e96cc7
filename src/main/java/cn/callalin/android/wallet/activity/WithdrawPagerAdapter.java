/*
 * Supplies the two pages of the withdraw pager from fragments the host WithdrawActivity already
 * holds in its withdrawFragment and passwordFragment fields, so the pager and the activity work on
 * the same instances.
 */
package cn.callalin.android.wallet.activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Page 0 takes the amount, page 1 the password.
 */
class WithdrawPagerAdapter extends FragmentPagerAdapter {
    private final WithdrawActivity activity;

    WithdrawPagerAdapter(WithdrawActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 gets the password page; getCount keeps the pager to positions
        // 0 and 1.
        return position == 0 ? activity.withdrawFragment : activity.passwordFragment;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
