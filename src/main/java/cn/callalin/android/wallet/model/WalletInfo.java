/*
 * Plain holder for the wallet that WalletApi reads from response data and WalletManager caches: a
 * float balance and a phone string.
 */
package cn.callalin.android.wallet.model;

public class WalletInfo {
    private float balance;
    private String phone;

    public float getBalance() {
        return balance;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
