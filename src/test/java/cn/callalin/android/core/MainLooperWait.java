/*
 * Both overloads share one loop; the one-argument form steps by 0 ms, so it only runs tasks
 * already due.
 */
package cn.callalin.android.core;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Waits for background requests to reach the main thread: runs the main looper, moving its clock on
 * by stepMillis each turn, until the condition holds, then asserts it.
 */
public final class MainLooperWait {
    private MainLooperWait() {
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        waitFor(condition, 0);
    }

    public static void waitFor(BooleanSupplier condition, long stepMillis) throws InterruptedException {
        // Runs at most 500 turns with a 10 ms real sleep each, giving other threads about 5 s;
        // with stepMillis 100 the looper clock also moves 50 s. The final assert fails if the
        // condition never held.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMillis));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
