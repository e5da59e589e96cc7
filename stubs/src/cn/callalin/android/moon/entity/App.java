package cn.callalin.android.moon.entity;

import java.util.List;

/**
 * Stand-in for the app-promotion SDK's app entry: an app that a campaign promotes.
 */
public class App {
    private long appId;
    private String packageName;
    private boolean downloaded;
    private List<AppStrategy> resources;

    public long getAppId() {
        return appId;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public List<AppStrategy> getResources() {
        return resources;
    }
}
