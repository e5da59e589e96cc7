package cn.callalin.android.moon;

import android.content.Context;

import java.util.Collections;
import java.util.List;

import cn.callalin.android.moon.entity.App;
import cn.callalin.android.moon.event.TriggerEvent;

/**
 * Stand-in for the app-promotion (ad) SDK's entry point. It has no apps and no campaigns: no event
 * can trigger, trigger does nothing and every download reports failure.
 */
public class MoonManager {
    private static final MoonManager INSTANCE = new MoonManager();

    public static MoonManager getInstance() {
        return INSTANCE;
    }

    public List<App> getApps() {
        return Collections.emptyList();
    }

    public App getAppByAppId(long appId) {
        return null;
    }

    public boolean isTrigger(Context context, TriggerEvent event) {
        return false;
    }

    public void trigger(Context context, TriggerEvent event) {
    }

    public void download(long appId, TriggerEvent event, DownloadListener listener) {
        listener.onDownloadFailed();
    }

    /** Told how a download requested through download() ended. */
    public interface DownloadListener {
        void onDownloadFailed();
    }
}
