/*
 * This singleton reads and writes the user's city code and name in a private preferences file.
 * Until a city is set, the defaults stand for the whole country.
 */
package cn.callalin.drunkremind.android.ui;

import android.content.Context;
import android.content.SharedPreferences;

import cn.callalin.android.core.config.CallalinConfig;

/**
 * The user's city, kept in the preferences; the whole country until one is picked.
 */
public class UserCity {
    private static final UserCity INSTANCE = new UserCity();

    public static UserCity getInstance() {
        return INSTANCE;
    }

    public String getUserCityCode() {
        // The default code is returned only while no city has been saved.
        return preferences().getString("city_code", "000000");
    }

    public String getCityName() {
        return preferences().getString("city_name", "全国");
    }

    public void setUserCity(String cityCode, String cityName) {
        // Both keys go in one edit, so the code and the name are written together. apply saves
        // them in the background.
        preferences().edit().putString("city_code", cityCode).putString("city_name", cityName).apply();
    }

    private SharedPreferences preferences() {
        // The preferences are fetched through the app context on every call, so the class holds no
        // state of its own.
        return CallalinConfig.getContext().getSharedPreferences("optimus_user_city", Context.MODE_PRIVATE);
    }
}
