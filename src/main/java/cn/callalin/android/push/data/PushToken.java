/*
 * The token and provider name from a push channel, with a flag for whether they came from the
 * channel's callback. Token and provider are fixed at construction, and the flag can be set later.
 */
package cn.callalin.android.push.data;

/**
 * 推送通道下发的token
 */
public class PushToken {
    private final String token;

    private final String provider;

    /**
     * 是否由推送通道的回调得到
     */
    private boolean fromCallback;

    public PushToken(String token, String provider) {
        this.token = token;
        this.provider = provider;
    }

    public String getToken() {
        return token;
    }

    public String getProvider() {
        return provider;
    }

    public void setFromCallback(boolean fromCallback) {
        this.fromCallback = fromCallback;
    }
}
