/*
 * Sets up process state before any subclass code runs, and keeps CallalinConfig pointed at the
 * activity that is in front.
 */
package cn.callalin.android.core.config;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Base Application. onCreate hands the context to CallalinConfig, tracks the current activity,
 * then runs onBeforeInit, onInit and onAfterInit in that order.
 */
public abstract class CallalinApplication extends Application {

    public abstract String getAppTag();

    protected abstract void onBeforeInit();

    protected abstract void onInit();

    protected abstract void onAfterInit();

    @Override
    public void onCreate() {
        super.onCreate();
        // The context must be stored first, because the three hooks and anything they start may
        // call CallalinConfig.getContext.
        CallalinConfig.init(this);
        registerActivityLifecycleCallbacks(new CurrentActivityTracker());
        onBeforeInit();
        onInit();
        onAfterInit();
    }

    private static class CurrentActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Both creation and resume set the current activity, so it is always the one most
            // recently created or resumed.
            CallalinConfig.setCurrentActivity(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            CallalinConfig.setCurrentActivity(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Only the tracked activity clears the slot. If A opens B, B becomes current; when A
            // is destroyed later, this check fails and B stays current.
            if (CallalinConfig.getCurrentActivity() == activity) {
                CallalinConfig.setCurrentActivity(null);
            }
        }
    }
}
