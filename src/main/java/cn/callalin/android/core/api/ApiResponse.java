/*
 * Wraps the parsed JSON envelope of one server answer and reads its fields with fastjson, which
 * turns missing values into defaults rather than errors.
 */
package cn.callalin.android.core.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import cn.callalin.android.core.api.paging.PagingResponse;

/**
 * One answer of the API server: the envelope and its data.
 */
public class ApiResponse {
    private final JSONObject json;

    public ApiResponse(JSONObject json) {
        this.json = json;
    }

    public JSONObject getJsonObject() {
        return json;
    }

    public boolean isSuccess() {
        // A missing success field reads as false, so such an answer counts as a failure.
        return json.getBooleanValue("success");
    }

    public int getErrorCode() {
        // A missing errorCode reads as 0.
        return json.getIntValue("errorCode");
    }

    public String getMessage() {
        return json.getString("message");
    }

    public <T> T getData(Class<T> clazz) {
        return json.getObject("data", clazz);
    }

    public <T> List<T> getDataArray(Class<T> clazz) {
        JSONArray array = json.getJSONArray("data");
        // Returns null when data is absent, rather than an empty list.
        return array == null ? null : array.toJavaList(clazz);
    }

    /**
     * Reads a page: data is {"itemList": [...], "cursor": "...", "hasMore": true}.
     */
    public <T> PagingResponse<T> getPagingData(Class<T> clazz) {
        // Without a data object the page stays empty: the list and cursor are null and hasMore is
        // false. A missing itemList alone also leaves the list null.
        JSONObject data = json.getJSONObject("data");
        PagingResponse<T> response = new PagingResponse<>();
        if (data != null) {
            JSONArray items = data.getJSONArray("itemList");
            response.setList(items == null ? null : items.toJavaList(clazz));
            response.setCursor(data.getString("cursor"));
            response.setHasMore(data.getBooleanValue("hasMore"));
        }
        return response;
    }
}
