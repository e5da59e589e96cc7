/*
 * Logs each event id and its label as one info line under the tag optimus-stat, and the context is
 * not read.
 */
package cn.callalin.android.optimus.lib.stat;

import android.content.Context;

import cn.callalin.android.core.utils.LogUtils;

/**
 * Statistics of the used-car screens: written to the log, nothing is sent.
 */
public final class StatUtils {
    private StatUtils() {
    }

    public static void onEvent(Context context, String eventId, String label) {
        LogUtils.i("optimus-stat", eventId + ": " + label);
    }
}
