/*
 * Names the steps a wallet page can report to its host through
 * FragmentInteractionListener.onEvent.
 */
package cn.callalin.android.wallet.fragment.interaction;

/**
 * What a wallet page tells its host activity.
 */
public enum Event {
    PASSWORD_VERIFYING, PASSWORD_VERIFIED, PASSWORD_TYPING, PASSWORD_CONFIRMING, PASSWORD_CONFIRMED,
    BIND_PHONE_CONFIRMED, WITHDRAW_CONFIRMED, WITHDRAW_ACCOUNT_CONFIRMED
}
