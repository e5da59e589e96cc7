/*
 * Stores the host Application in a static field; each init call replaces the previously stored
 * one.
 */
package cn.callalin.android.toutiao.sdk;

import android.app.Application;

/**
 * Entry of the toutiao article library: keeps the host application.
 */
public final class ToutiaoSdk {
    private static Application application;

    private ToutiaoSdk() {
    }

    public static void init(Application app) {
        application = app;
    }
}
