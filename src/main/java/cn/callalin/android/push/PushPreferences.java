/*
 * Static accessors over one preferences file, "_push_pref", fetched through SharedPreferencesUtils
 * on every call. It holds the push version, region codes, push id, the main and backup provider
 * with their tokens, and arbitrary string lists stored as JSON. Every setter writes with apply(),
 * so later reads in the process see the change at once while the disk write happens
 * asynchronously. Getters return 0, an empty string or an empty list when a key was never written.
 */
package cn.callalin.android.push;

import android.content.SharedPreferences;

import cn.callalin.android.core.utils.SharedPreferencesUtils;

import com.alibaba.fastjson.JSON;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * 用来存取，由push SDK内部使用的信息
 */

public class PushPreferences {

    private static SharedPreferences getPreferences() {
        return SharedPreferencesUtils.getSharedPreferences("_push_pref");
    }

    public static int getPushVersion() {
        return getPreferences().getInt("push_version", 0);
    }

    /**
     * Source-only marker annotation; the compiler drops it and it carries no list of allowed
     * values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PushVersion {
    }

    public static void setPushVersion(int pushVersion) {
        getPreferences().edit().putInt("push_version", pushVersion).apply();
    }


    public static String getProvinceCode() {
        return getPreferences().getString("province_code", "");
    }

    public static void setProvinceCode(String provinceCode) {
        getPreferences().edit().putString("province_code", provinceCode).apply();
    }

    public static String getCityCode() {
        return getPreferences().getString("city_code", "");
    }

    public static void setCityCode(String cityCode) {
        getPreferences().edit().putString("city_code", cityCode).apply();
    }

    public static String getPushId() {
        return getPreferences().getString("push_id", "");
    }

    public static void setPushId(String pushId) {
        getPreferences().edit().putString("push_id", pushId).apply();
    }

    public static String getPushProvider() {
        return getPreferences().getString("push_provider", "");
    }

    public static String getPushToken() {
        return getPreferences().getString("push_token", "");
    }

    /**
     * Both keys go through one editor, so provider and token are stored together in a single
     * apply.
     */
    public static void savePushProviderAndToken(@PushProvider String name, String token) {
        getPreferences().edit().putString("push_provider", name)
                .putString("push_token", token)
                .apply();
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface PushProvider {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface MiPushInfo {
    }

    /**
     * 设置备胎pushToken
     */
    public static void setSecondPushToken(String pushToken) {
        // The backup provider name is always written as "xiaomi", whichever provider supplied the
        // token.
        getPreferences().edit().putString("second_push_provider", "xiaomi")
                .putString("second_push_token", pushToken).apply();
    }

    public static void putJsonList(String key, List<String> list) {
        getPreferences().edit().putString(key, JSON.toJSONString(list)).apply();
    }

    public static List<String> getJsonList(String key) {
        // A missing key falls back to "[]", which parses to an empty list; a list stored by
        // putJsonList parses back as strings.
        return JSON.parseArray(getPreferences().getString(key, "[]"), String.class);
    }
}
