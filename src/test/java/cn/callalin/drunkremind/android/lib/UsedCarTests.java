package cn.callalin.drunkremind.android.lib;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import cn.callalin.drunkremind.android.lib.widget.LoadView;

/**
 * Waits for the background requests of the used-car screens, running the main looper meanwhile.
 */
public final class UsedCarTests {
    private UsedCarTests() {
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The load view that BaseActivity puts around the screen's layout. */
    public static LoadView loadView(Activity activity) {
        return (LoadView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }
}
