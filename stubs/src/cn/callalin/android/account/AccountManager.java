package cn.callalin.android.account;

import cn.callalin.android.account.data.AuthUser;

/**
 * Stand-in for the account (sign-in) SDK: nobody is signed in, so there is no current user.
 */
public class AccountManager {
    private static final AccountManager INSTANCE = new AccountManager();

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    public AuthUser getCurrentUser() {
        return null;
    }
}
