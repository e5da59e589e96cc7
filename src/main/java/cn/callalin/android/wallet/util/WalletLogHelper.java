/*
 * Turns each wallet Event into one StatisticsUtils.onEvent call under the wallet category, using
 * the enum constant's name as the event label.
 */
package cn.callalin.android.wallet.util;

import cn.callalin.android.core.utils.StatisticsUtils;

/**
 * Wallet statistics events: written to the log, nothing is sent.
 */
public class WalletLogHelper {
    public enum Event {
        CREATE_ACCOUNT_BIND_PHONE_CLICK_GET_CODE, CREATE_ACCOUNT_BIND_PHONE_CLICK_CONFIRM,
        MODIFY_BIND_PHONE_CLICK_CONFIRM, MODIFY_BIND_PHONE_ERROR_PHONE
    }

    public static void log(Event event) {
        StatisticsUtils.onEvent("钱包", event.name(), null, 0);
    }
}
