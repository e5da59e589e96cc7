/*
 * Holds one immutable duration in milliseconds, set once at construction.
 */
package cn.callalin.android.core.api.cache;

/**
 * How long a cached answer stays fresh.
 */
public class CacheConfig {
    private final long cacheTimeMillis;

    public CacheConfig(long cacheTimeMillis) {
        this.cacheTimeMillis = cacheTimeMillis;
    }

    public long getCacheTimeMillis() {
        return cacheTimeMillis;
    }
}
