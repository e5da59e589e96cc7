/*
 * Shares the last wallet returned by the server through one static field, empty until something
 * sets it.
 */
package cn.callalin.android.wallet;

import cn.callalin.android.wallet.model.WalletInfo;

/**
 * Keeps the wallet as the server last gave it.
 */
public class WalletManager {
    /**
     * volatile makes a wallet set on one thread visible to reads on any other.
     */
    private static volatile WalletInfo walletInfo;

    public static WalletInfo getWalletInfo() {
        return walletInfo;
    }

    public static void setWalletInfo(WalletInfo info) {
        walletInfo = info;
    }
}
