package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The share server: the content (title, content, url) of a place key from data/share-contents.json,
 * each {name} in it filled from the request's extraParameter, a JSON object.
 */
class ShareEndpoints {
    private static final Pattern NAME = Pattern.compile("\\{(\\w+)}");

    static void register(StubServer server) {
        JSONArray places = (JSONArray) StubServer.data("share-contents");
        server.route("/api/open/share/content.htm", params -> {
            JSONObject place = StubServer.find(places, "placeKey", String.valueOf(params.get("placeKey")), "分享位置不存在");
            JSONObject extra = JSON.parseObject(params.getOrDefault("extraParameter", "{}"));
            JSONObject content = new JSONObject();
            for (String field : new String[]{"title", "content", "url"}) {
                content.put(field, NAME.matcher(place.getString(field)).replaceAll(
                        name -> Matcher.quoteReplacement(String.valueOf(extra.getOrDefault(name.group(1), "")))));
            }
            return content;
        });
    }
}
