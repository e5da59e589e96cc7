/*
 * States of a push notification, with a lenient parser from their names.
 */
package cn.callalin.android.push;

/**
 * push通知的各种状态
 */
public enum PushStatus {

    RECEIVE,
    OPEN,
    IGNORE,
    DISABLE,
    ILLEGAL,
    REOPEN;

    public static PushStatus from(String name) {
        try {
            // Matching is case-sensitive, and valueOf throws on unknown or null names, so "open"
            // and null both end in ILLEGAL.
            return valueOf(name);
        } catch (Exception e) {
            return ILLEGAL;
        }
    }
}
