/*
 * Holds one shared settings instance for the article library, reached through getDefault(); the
 * toolbar flag starts true.
 */
package cn.callalin.android.toutiao.base;

/**
 * Settings of the toutiao article library. The detail's bottom toolbar is on by default.
 */
public class ToutiaoConfig {
    private static final ToutiaoConfig DEFAULT = new ToutiaoConfig();

    private boolean toolbarEnabled = true;

    public static ToutiaoConfig getDefault() {
        return DEFAULT;
    }

    public boolean isToolbarEnabled() {
        return toolbarEnabled;
    }
}
