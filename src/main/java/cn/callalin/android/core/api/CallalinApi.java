/*
 * Sends one HTTP request with HttpURLConnection and turns its answer into an ApiResponse or an
 * exception. The params are form-encoded once, then placed either in the URL or in the body. The
 * body is read as UTF-8 from the normal stream or the error stream and parsed as a JSON envelope.
 * A body that does not parse to an object is replaced by a failed envelope that carries the HTTP
 * status, so callers handle one error shape.
 */
package cn.callalin.android.core.api;

import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.request.config.RequestConfig;

/**
 * The small HTTP/JSON layer of the API clients. Every answer is an envelope
 * {"success", "errorCode", "message", "data"}: a network failure throws HttpException, an answer
 * that is not a success throws ApiException with its code and message.
 */
public final class CallalinApi {
    /**
     * The one setting for the API host; the system property callalin.api.host points it elsewhere.
     */
    public static final String HOST_PROPERTY = "callalin.api.host";
    private static final String DEFAULT_HOST = "http://127.0.0.1:8080";

    private CallalinApi() {
    }

    /**
     * The property is read on every request, so changing it takes effect with the next call.
     */
    public static String getHost() {
        return System.getProperty(HOST_PROPERTY, DEFAULT_HOST);
    }

    public static ApiResponse get(String path, Map<String, String> params) throws HttpException, ApiException {
        return request("GET", path, params, null);
    }

    public static ApiResponse post(String path, Map<String, String> params) throws HttpException, ApiException {
        return request("POST", path, params, null);
    }

    /**
     * GET puts the params in the query, POST sends them form-encoded.
     */
    public static ApiResponse request(String method, String path, Map<String, String> params, RequestConfig config)
            throws HttpException, ApiException {
        return request(getHost(), method, path, params, config);
    }

    /**
     * The same to a given host, for clients that name their own.
     */
    public static ApiResponse request(String host, String method, String path, Map<String, String> params,
                                      RequestConfig config) throws HttpException, ApiException {
        // Uri.Builder percent-encodes each entry. With null or empty params no query is built, and
        // encoded stays null.
        Uri.Builder query = new Uri.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                query.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        String encoded = query.build().getEncodedQuery();
        boolean post = "POST".equals(method);
        // Every method except POST carries the query in the URL. For example, GET of path /x with
        // {categoryId=1} gives host + "/x?categoryId=1", while POST keeps the bare URL and writes
        // categoryId=1 as the body.
        String url = host + path + (!post && encoded != null ? "?" + encoded : "");
        String body;
        int status;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Without a config, the connection's own default timeouts apply. A value of 0 means no
            // timeout, as HttpURLConnection treats it.
            if (config != null) {
                connection.setConnectTimeout(config.getTimeoutMillis());
                connection.setReadTimeout(config.getTimeoutMillis());
            }
            connection.setRequestMethod(method);
            if (post) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write((encoded == null ? "" : encoded).getBytes(StandardCharsets.UTF_8));
                }
            }
            status = connection.getResponseCode();
            // Statuses of 400 and above are read from the error stream, which may be null; that
            // case becomes an empty body.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            try (InputStream stream = in) {
                body = stream == null ? "" : new String(stream.readAllBytes(), StandardCharsets.UTF_8);
            }
            connection.disconnect();
        } catch (IOException e) {
            // Any I/O failure, timeouts included, becomes an HttpException that names the URL.
            throw new HttpException(url, e);
        }
        JSONObject json;
        try {
            json = JSON.parseObject(body);
        } catch (RuntimeException e) {
            json = null;
        }
        // For example, an HTML error page with status 502 fails to parse and becomes an envelope
        // with success false, errorCode 502 and message "HTTP 502".
        if (json == null) {
            json = new JSONObject();
            json.put("success", false);
            json.put("errorCode", status);
            json.put("message", "HTTP " + status);
        }
        ApiResponse response = new ApiResponse(json);
        // Failures reported by the server and the envelope built above both end here as
        // ApiException.
        if (!response.isSuccess()) {
            throw new ApiException(response);
        }
        return response;
    }
}
