/*
 * Drives a whole start against a stub server. The splash screen is built and the main looper is
 * moved one second on so the first-launch prompt appears. Its positive button is pressed, and the
 * intent that splash then starts is used to build the main screen. Once the news list has at least
 * three rows, the visible texts are printed and the window is drawn to a PNG. The server is
 * stopped in the finally block, so it goes away even when an assertion fails.
 */
package cn.callalin.android.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;

import cn.callalin.android.edu.gongkaonews.GkApplication;
import cn.callalin.android.saturn.manager.SaturnManager;
import cn.callalin.android.saturn.sdk.config.SaturnConfig;
import com.example.newslib.R;
import stubserver.StubServer;

/**
 * The start command: the host's part of starting the app. Runs as mvn -B test -Dtest=AppStartTest.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start();
        try {
            assertTrue(RuntimeEnvironment.getApplication() instanceof GkApplication);
            // The community config starts from the defaults.
            assertEquals(SaturnConfig.getDefault().helpUrl, SaturnManager.getInstance().getConfig().helpUrl);
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // One second of looper time is needed: the prompt is not yet shown at 900 ms and is
            // shown by 1000 ms, as MainActivityTest checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity removes the intent it returns, and MainActivity is built from
            // that very intent so its extras carry over.
            Intent next = shadowOf(splash).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            RecyclerView list = main.findViewById(R.id.edu__news_list);
            MainLooperWait.waitFor(() -> list.getChildCount() >= 3, 100);
            View screen = main.getWindow().getDecorView();
            print(screen);
            // The bitmap takes the decor view's laid-out size, and with native graphics mode the
            // draw gives real pixels. The image goes to target/start-screen.png, relative to the
            // working directory.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            assertTrue(list.getChildCount() >= 3);
        } finally {
            server.stop();
        }
    }

    /**
     * Walks the view tree depth-first and prints the text of each shown TextView; hidden TextViews
     * and other leaf views print nothing.
     */
    private static void print(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
