/*
 * Shows a two-level list in one ListView: first the provinces parsed from the assets JSON, then
 * the cities of a tapped province. An entry with a cities key opens the next level. Any other
 * entry is returned with its code and name, and the screen closes. The optional whole-country and
 * whole-province entries are built by entry without cities, so tapping them returns at once.
 */
package cn.callalin.android.selectcity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.core.utils.LogUtils;

/**
 * Picks a city from assets/selectcity_cities.json: first the province, then its city. The
 * extras add a whole-country entry to the provinces and a whole-province entry to the cities.
 * The pick comes back as RESULT_CITY_CODE and RESULT_CITY_NAME.
 */
public class SelectCityStartupActivity extends CallalinActivity {
    public static final String EXTRA_SHOW_WHOLE_COUNTRY = "EXTRA_SHOW_WHOLE_COUNTRY";
    public static final String EXTRA_SHOW_WHOLE_PROVINCE = "EXTRA_SHOW_WHOLE_PROVINCE";
    public static final String RESULT_CITY_CODE = "RESULT_CITY_CODE";
    public static final String RESULT_CITY_NAME = "RESULT_CITY_NAME";

    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择城市");
        listView = new ListView(this);
        setContentView(listView);
        List<JSONObject> entries = new ArrayList<>();
        // Added first so that it stays at the top, and stays even when reading the file fails.
        if (getIntent().getBooleanExtra(EXTRA_SHOW_WHOLE_COUNTRY, false)) {
            entries.add(entry("000000", "全国"));
        }
        // On a read failure the error is logged, and the list shows at most the whole-country
        // entry.
        try (InputStream in = getAssets().open("selectcity_cities.json")) {
            entries.addAll(JSON.parseArray(new String(in.readAllBytes(), StandardCharsets.UTF_8), JSONObject.class));
        } catch (IOException e) {
            LogUtils.e("SelectCity", "城市列表读取失败", e);
        }
        show(entries);
    }

    private static JSONObject entry(String code, String name) {
        JSONObject entry = new JSONObject();
        entry.put("code", code);
        entry.put("name", name);
        return entry;
    }

    private void show(final List<JSONObject> entries) {
        listView.setAdapter(new SimpleAdapter(this, entries, android.R.layout.simple_list_item_1,
                new String[]{"name"}, new int[]{android.R.id.text1}));
        // The listener captures the list it was set with, so each call to show replaces the
        // adapter and the click mapping together.
        listView.setOnItemClickListener((parent, view, position, id) -> onEntryClick(entries.get(position)));
    }

    private void onEntryClick(JSONObject entry) {
        // Only containsKey decides the level, so an entry that carries a cities key always opens
        // another list instead of returning.
        if (!entry.containsKey("cities")) {
            setResult(RESULT_OK, new Intent()
                    .putExtra(RESULT_CITY_CODE, entry.getString("code"))
                    .putExtra(RESULT_CITY_NAME, entry.getString("name")));
            finish();
            return;
        }
        List<JSONObject> cities = new ArrayList<>();
        if (getIntent().getBooleanExtra(EXTRA_SHOW_WHOLE_PROVINCE, false)) {
            // Reuses the province's own code with 全 before its name, so the province 四川 gives 全四川
            // under the same code.
            cities.add(entry(entry.getString("code"), "全" + entry.getString("name")));
        }
        // The city list replaces the province list in the same view, so this screen keeps no
        // province level to go back to.
        cities.addAll(entry.getJSONArray("cities").toJavaList(JSONObject.class));
        show(cities);
    }

    @Override
    public String getStatName() {
        return "选择城市";
    }
}
