/*
 * Holds one shared instance. init stores the application and config, and getConfig returns that
 * config, which is null until init runs.
 */
package cn.callalin.android.saturn.manager;

import android.app.Application;

import cn.callalin.android.saturn.sdk.config.SaturnConfig;

/**
 * Keeps the host app's config for the community SDK.
 */
public class SaturnManager {
    private static final SaturnManager INSTANCE = new SaturnManager();
    private Application application;
    private SaturnConfig config;

    public static SaturnManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application, SaturnConfig config) {
        this.application = application;
        this.config = config;
    }

    public SaturnConfig getConfig() {
        return config;
    }
}
