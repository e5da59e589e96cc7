/*
 * Loads the assets JSON file lazily on first use and caches the parsed object for the rest of the
 * process.
 */
package cn.callalin.android.core.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import cn.callalin.android.core.config.CallalinConfig;

/**
 * The app's global settings, read once from the assets file global_config.json.
 */
public final class ConfigUtils {
    private static JSONObject globalConfig;

    private ConfigUtils() {
    }

    /**
     * Synchronized so that concurrent first calls read the file only once. A read or parse
     * exception is logged and an empty object is cached, so later lookups return null values and
     * the file is not read again.
     */
    public static synchronized JSONObject getGlobalConfig() {
        if (globalConfig == null) {
            try (InputStream in = CallalinConfig.getContext().getAssets().open("global_config.json")) {
                globalConfig = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            } catch (Exception e) {
                LogUtils.printException("ConfigUtils", e);
                globalConfig = new JSONObject();
            }
        }
        return globalConfig;
    }
}
