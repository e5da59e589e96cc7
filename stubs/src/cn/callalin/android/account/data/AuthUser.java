package cn.callalin.android.account.data;

/**
 * Stand-in for the account SDK's signed-in user.
 */
public class AuthUser {
    private String callalinId;

    public String getCallalinId() {
        return callalinId;
    }
}
