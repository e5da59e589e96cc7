/*
 * Offers only a Builder type for the learn channel; the private constructor stops instances.
 */
package cn.callalin.android.saturn.sdk.config;

/**
 * The config of the learn channel, built like any SaturnConfig.
 */
public final class SaturnLearnConfig {
    private SaturnLearnConfig() {
    }

    public static class Builder extends SaturnConfig.Builder<Builder> {
    }
}
