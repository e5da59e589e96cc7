/*
 * Tests the splash decision and the main screen. The two splash tests run without a server and
 * steer the prompt through the unread_splash_prompt flag in the _jiaoshi_default_pref store. The
 * other tests call openMain, which starts a StubServer into the server field before building
 * MainActivity, so tearDown stops a server only when a test made one.
 */
package cn.callalin.android.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import cn.callalin.android.core.common.CommonArticleModel;
import cn.callalin.android.core.utils.PrefUtils;
import cn.callalin.android.qichetoutiao.lib.detail.NewsDetailsActivity;
import com.example.newslib.R;
import me.drakeet.multitype.MultiTypeAdapter;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private StubServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Moves the main looper clock on by millis and runs the tasks that fall due; idle(0) runs only
     * what is due now.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void firstLaunchPromptsThenOpensMainOnce() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The prompt is posted with a delay: there is none at 900 ms, it shows after 100 ms more,
        // and nothing starts until it is answered.
        idle(900);
        assertNull(ShadowDialog.getLatestDialog());
        idle(100);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNull(shadowOf(splash).getNextStartedActivity());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Accepting stores false under the flag, whose unset default here is true, so later
        // launches skip the prompt.
        assertFalse(PrefUtils.getBoolean("_jiaoshi_default_pref", "unread_splash_prompt", true));
    }

    @Test
    public void laterLaunchGoesStraightToMain() {
        // Presetting the flag to false skips the prompt; after the same 1000 ms MainActivity is
        // started and splash finishes.
        PrefUtils.putBoolean("_jiaoshi_default_pref", "unread_splash_prompt", false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(1000);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    private MainActivity openMain() throws Exception {
        server = StubServer.start();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Returns the adapter's live item list once it holds at least one item, advancing the looper
     * 100 ms per turn while the server's answer arrives.
     */
    private static List<?> loadedItems(MainActivity main) throws InterruptedException {
        MultiTypeAdapter adapter = (MultiTypeAdapter) ((RecyclerView) main.findViewById(R.id.edu__news_list)).getAdapter();
        MainLooperWait.waitFor(() -> adapter.getItemCount() > 0, 100);
        return adapter.getItems();
    }

    @Test
    public void tabsShowTheirFragments() throws Exception {
        MainActivity main = openMain();
        BottomNavigationView tabs = main.findViewById(R.id.bottomNavigationView);
        // The two arrays pair by index, and ending on the first tab checks that returning to it
        // shows FirstTabFragment again.
        int[] ids = {R.id.edu__tab_second, R.id.edu__tab_third, R.id.edu__tab_first};
        Class<?>[] fragments = {SecondTabFragment.class, ThirdTabFragment.class, FirstTabFragment.class};
        for (int i = 0; i < ids.length; i++) {
            tabs.setSelectedItemId(ids[i]);
            idle(0);
            assertEquals(fragments[i], main.getSupportFragmentManager().findFragmentById(R.id.flcontainer).getClass());
        }
    }

    @Test
    public void tabListsTheirCategoryFromTheServer() throws Exception {
        MainActivity main = openMain();
        List<?> first = loadedItems(main);
        // The first tab's four items start with the header, then the title row, then article 1001.
        assertEquals(4, first.size());
        assertTrue(first.get(0) instanceof FireHeaderModel);
        assertEquals("热门文章", ((CommonTitleModel) first.get(1)).getTitle());
        assertEquals(1001, ((CommonArticleModel) first.get(2)).getArticle().getArticleId());
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.edu__tab_third);
        idle(0);
        List<?> third = loadedItems(main);
        assertEquals(3, third.size());
        for (Object item : third) {
            assertEquals(3, ((CommonArticleModel) item).getArticle().getCategoryId());
        }
    }

    @Test
    public void rowOpensItsArticle() throws Exception {
        MainActivity main = openMain();
        loadedItems(main);
        idle(100);
        RecyclerView list = main.findViewById(R.id.edu__news_list);
        // Adapter position 3 is the fourth item of the first tab, a row expected to open article
        // 1002. The start is read from the application's shadow rather than the activity's.
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewsDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1002, next.getLongExtra("qc_extra_article_id", 0));
    }
}
