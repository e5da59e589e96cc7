/*
 * Writes each event, with its params map and duration, as one info log line under the tag
 * statistics.
 */
package cn.callalin.android.core.utils;

import java.util.Map;

/**
 * Statistics events are written to the log; nothing is sent.
 */
public final class StatisticsUtils {
    private StatisticsUtils() {
    }

    public static void onEvent(String category, String event, Map<String, Object> params, long duration) {
        // params prints through its toString, and a null map prints as null.
        LogUtils.i("statistics", category + ": " + event + " " + params + " " + duration);
    }
}
