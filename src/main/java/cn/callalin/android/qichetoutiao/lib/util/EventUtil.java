/*
 * Sends statistics through StatisticsUtils under one fixed category: plain events, unique-visitor
 * events tagged with a uv flag of 1, and reading durations that carry the article id and its type.
 */
package cn.callalin.android.qichetoutiao.lib.util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import cn.callalin.android.core.utils.StatisticsUtils;

/**
 * Statistics events of the toutiao library; they are written to the log.
 */
public class EventUtil {
    private static final String CATEGORY = "toutiao";

    public static void onEvent(String event) {
        StatisticsUtils.onEvent(CATEGORY, event, null, 0);
    }

    public static void onUvEvent(String event) {
        StatisticsUtils.onEvent(CATEGORY, event, Collections.singletonMap("uv", 1), 0);
    }

    public static void onReadDuration(long articleId, int type, long duration) {
        Map<String, Object> params = new HashMap<>();
        params.put("articleId", articleId);
        params.put("type", type);
        // The duration goes as the event's numeric value, and the id and type go as params; the
        // other two methods pass 0 as the value.
        StatisticsUtils.onEvent(CATEGORY, "阅读时长", params, duration);
    }
}
