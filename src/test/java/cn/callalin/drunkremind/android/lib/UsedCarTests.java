/*
 * Shared helpers for the used-car screen tests: a condition poll through MainLooperWait, and a
 * lookup of the LoadView at the root of an activity's content.
 */
package cn.callalin.drunkremind.android.lib;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.function.BooleanSupplier;

import cn.callalin.android.core.MainLooperWait;
import cn.callalin.drunkremind.android.lib.widget.LoadView;

/**
 * Helpers of the used-car screen tests.
 */
public final class UsedCarTests {
    private UsedCarTests() {
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        MainLooperWait.waitFor(condition, 20);
    }

    /** The load view that BaseActivity puts around the screen's layout. */
    public static LoadView loadView(Activity activity) {
        // Assumes the LoadView is the first child of android.R.id.content; if it is anything else,
        // the cast throws ClassCastException.
        return (LoadView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }
}
