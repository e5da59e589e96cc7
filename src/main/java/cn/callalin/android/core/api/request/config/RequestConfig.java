/*
 * CallalinApi applies this one value to both the connect timeout and the read timeout; zero there
 * means waiting without limit.
 */
package cn.callalin.android.core.api.request.config;

/**
 * Per-request settings: the connect and read timeout.
 */
public class RequestConfig {
    private final int timeoutMillis;

    public RequestConfig(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public int getTimeoutMillis() {
        return timeoutMillis;
    }
}
