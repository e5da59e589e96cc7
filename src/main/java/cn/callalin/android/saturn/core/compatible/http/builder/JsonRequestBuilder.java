/*
 * Builds a JsonRequest from a subclass's host, path, sign key and response class, plus settings
 * gathered through chained setters. build() makes a fresh Params and lets the setParams hook fill
 * it. It then passes that map, the exposed params and the callback to the request, and copies the
 * cache and config settings onto it. Params is a string map that drops empty entries unless
 * putEvenEmpty is used.
 */
package cn.callalin.android.saturn.core.compatible.http.builder;

import cn.callalin.android.core.api.cache.CacheConfig;
import cn.callalin.android.core.api.request.config.RequestConfig;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.android.saturn.core.compatible.request.base.JsonRequest;
import cn.callalin.android.saturn.core.compatible.request.base.Request;
import cn.callalin.android.saturn.core.compatible.request.callback.DataCallback;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@Deprecated
public abstract class JsonRequestBuilder<T> implements RequestBuilder<T> {

	private int method;

	private DataCallback<T> callback;

	private boolean needCache;

	private CacheConfig cacheConfig;

	private RequestConfig config;

	/**
	 * Defaults are GET, no cache, and no cache or request config; the callback stays null until
	 * setDataCallback.
	 */
	protected JsonRequestBuilder() {
		this.method = Request.GET;
		this.needCache = false;
		this.cacheConfig = null;
		this.config = null;
	}

	/**
	 * url.host
	 */
	protected abstract String getUrlHost();

	/**
	 * url.path
	 */
	protected abstract String getUrlPath();

	/**
	 * model
	 */
	protected abstract Class<T> getResponseClass();

	protected abstract String getSignKey();

	public JsonRequestBuilder setCacheConfig(CacheConfig cacheConfig) {
		this.cacheConfig = cacheConfig;
		return this;
	}

	public JsonRequestBuilder setConfig(RequestConfig config) {
		this.config = config;
		return this;
	}

	public JsonRequestBuilder setDataCallback(DataCallback<T> callback) {
		this.callback = callback;
		return this;
	}

	protected JsonRequestBuilder setMethod(int method) {
		this.method = method;
		return this;
	}

	public JsonRequestBuilder setNeedCache(boolean needCache) {
		this.needCache = needCache;
		return this;
	}

	/**
	 * Hook for subclasses, called once per build() on a new Params, so values never carry over
	 * between builds.
	 */
	protected void setParams(Params params) {
	}

	protected Map<String, String> getExposedParams() {
		return null;
	}

	/**
	 * Setters called after build() do not change a request already built.
	 */
	public final Request<T> build() {
		Params params = new Params();
		setParams(params);
		JsonRequest<T> request = new JsonRequest<T>(method, getUrlHost(), getUrlPath(), getSignKey(),
				params.getParamMap(), getExposedParams(), callback, getResponseClass());
		request.setNeedCache(needCache);
		request.setCacheConfig(cacheConfig);
		request.setConfig(config);
		return request;
	}

	public static final class Params implements Serializable {

		private final Map<String, String> params;

		public Params() {
			params = new HashMap<String, String>();
		}

		public void clear() {
			params.clear();
		}

		public String get(String key) {
			return params.get(key);
		}

		/**
		 * Returns the backing map itself, so changes to it show up in this Params.
		 */
		public Map<String, String> getParamMap() {
			return params;
		}

		public boolean isEmpty() {
			return params.isEmpty();
		}

		/**
		 * Skips an empty key, a null value, or a value whose text is empty; e.g. put("page", 2)
		 * stores "2", while put("q", "") stores nothing.
		 */
		public void put(String key, Object value) {
			if (StringUtils.isEmpty(key) || (value == null)
					|| StringUtils.isEmpty(String.valueOf(value))) {
				return;
			}
			params.put(key, String.valueOf(value));
		}

		/**
		 * Only the key is checked: an empty string is stored as "", and a null value becomes the
		 * text "null".
		 */
		public void putEvenEmpty(String key, Object value) {
			if (StringUtils.isEmpty(key)) {
				return;
			}
			params.put(key, String.valueOf(value));
		}
	}

}
