/*
 * Runs one API call on ThreadPool and posts either the parsed result or the thrown exception to
 * the callback through UiUtils.post. Params are copied at construction, and exposed params
 * overwrite params of the same name. The memory cache is shared by every instance. setNeedCache,
 * setCacheConfig and setConfig take effect only if called before execute, because request reads
 * them on the worker thread.
 */
package cn.callalin.android.saturn.core.compatible.request.base;

import android.util.Pair;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.CallalinApi;
import cn.callalin.android.core.api.cache.CacheConfig;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.request.config.RequestConfig;
import cn.callalin.android.core.utils.UiUtils;
import cn.callalin.android.saturn.core.compatible.http.utils.ThreadPool;
import cn.callalin.android.saturn.core.compatible.request.callback.DataCallback;

/**
 * Sends its params (and the exposed params) to host + path through the API layer and parses the
 * answer's data as the response class. With needCache, an answer is kept in memory and serves the
 * same request again while it is younger than the cache config's time (always, without a config).
 * The API layer signs no request, so the sign key is not used.
 */
public class JsonRequest<T> implements Request<T> {
    /**
     * Static and concurrent, so worker threads share it. Each entry pairs the time it was stored
     * with the raw response, so it can be parsed again as any class, and it stays until a newer
     * answer for the same key replaces it.
     */
    private static final Map<String, Pair<Long, ApiResponse>> CACHE = new ConcurrentHashMap<>();

    private final int method;
    private final String host;
    private final String path;
    private final Map<String, String> params = new HashMap<>();
    private final DataCallback<T> callback;
    private final Class<T> responseClass;
    private boolean needCache;
    private CacheConfig cacheConfig;
    private RequestConfig config;

    public JsonRequest(int method, String host, String path, String signKey, Map<String, String> params,
                       Map<String, String> exposedParams, DataCallback<T> callback, Class<T> responseClass) {
        this.method = method;
        this.host = host;
        this.path = path;
        // params must not be null, since putAll needs a map, while exposedParams may be null.
        this.params.putAll(params);
        if (exposedParams != null) {
            this.params.putAll(exposedParams);
        }
        this.callback = callback;
        this.responseClass = responseClass;
    }

    public void setNeedCache(boolean needCache) {
        this.needCache = needCache;
    }

    public void setCacheConfig(CacheConfig cacheConfig) {
        this.cacheConfig = cacheConfig;
    }

    public void setConfig(RequestConfig config) {
        this.config = config;
    }

    @Override
    public void execute() {
        // Both outcomes reach the callback on the main thread. A null callback turns the call into
        // fire-and-forget.
        ThreadPool.execute(() -> {
            try {
                T data = request();
                if (callback != null) {
                    UiUtils.post(() -> callback.onSuccess(data));
                }
            } catch (Exception e) {
                if (callback != null) {
                    UiUtils.post(() -> callback.onFailure(e));
                }
            }
        });
    }

    private T request() throws HttpException, ApiException {
        // The TreeMap fixes the key order. For method 0, host h, path /p and params {b=2, a=1},
        // the key is 0h/p{a=1, b=2} whatever the HashMap's order.
        String key = method + host + path + new TreeMap<>(params);
        Pair<Long, ApiResponse> cached = needCache ? CACHE.get(key) : null;
        // Example with a 60000 ms cache time: an entry 30 s old is reused and one 90 s old goes to
        // the network.
        if (cached != null && (cacheConfig == null
                || System.currentTimeMillis() - cached.first < cacheConfig.getCacheTimeMillis())) {
            return cached.second.getData(responseClass);
        }
        // Any method value other than POST is sent as GET.
        ApiResponse response = CallalinApi.request(host, method == POST ? "POST" : "GET", path, params, config);
        // Only a call that returned without throwing is stored, so a failure leaves an older entry
        // in place.
        if (needCache) {
            CACHE.put(key, Pair.create(System.currentTimeMillis(), response));
        }
        return response.getData(responseClass);
    }
}
