/*
 * Process-wide singleton, created eagerly when the class loads, whose prepare method does nothing
 * and can be called any number of times.
 */
package cn.callalin.android.qichetoutiao.lib.detail.manager;

/**
 * The light-config (car configuration highlight) part of the detail. Its fragments come from the
 * car-price app, which is absent here, so there is nothing to prepare.
 */
public class LightConfigManager {
    private static final LightConfigManager INSTANCE = new LightConfigManager();

    public static LightConfigManager getInstance() {
        return INSTANCE;
    }

    public void prepare() {
    }
}
