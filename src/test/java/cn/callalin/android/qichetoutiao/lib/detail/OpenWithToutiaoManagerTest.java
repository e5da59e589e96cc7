/*
 * Tests OpenWithToutiaoManager under Robolectric. It covers how the manager detects the TOUTIAO
 * package, which intent each open path starts with and without that package, the pending protocol
 * it stores in KeyValueStore, the joke article id pool, and the fall back to the market page.
 * setUp clears the static install cache and starts a StubServer, and tearDown stops it, so every
 * test begins with no cached answer and a reachable server. Started activities are read from the
 * shadow application after the main looper is drained, so opens posted to the main thread have
 * already run when a test checks them.
 */
package cn.callalin.android.qichetoutiao.lib.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.moon.event.CompareEvent;
import cn.callalin.android.qichetoutiao.lib.KeyValueStore;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.bind2.BindResource;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OpenWithToutiaoManagerTest {
    /**
     * Package name that installToutiao registers, and that the tests expect in market URLs and in
     * the pending-protocol key.
     */
    private static final String TOUTIAO = "cn.callalin.android.qichetoutiao";
    /**
     * KeyValueStore key for the comma-separated pool of joke article ids; the joke test seeds this
     * pool and reads it back directly.
     */
    private static final String JOKE_IDS = "__toutiao_joke_article_ids__";
    private Application app;
    private Activity activity;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Activities started by the manager are read from this application's shadow, including
        // those started by calls such as openArticleDetail that take no context.
        app = CallalinConfig.getContext();
        // Navigation starts from the current activity.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Clears the remembered install answer so each test sees only the install state it sets
        // up, whatever test ran before it.
        OpenWithToutiaoManager.qichetoutiaoInstalledCache = null;
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * A PackageInfo with only its package name set is enough for every install check in these
     * tests to report TOUTIAO as installed.
     */
    private void installToutiao() {
        PackageInfo info = new PackageInfo();
        info.packageName = TOUTIAO;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Idles the main looper first because opens may be posted to it. Returns null when nothing was
     * started, which the polling loop in failedDownloadsLeadToTheMarket relies on.
     */
    private Intent nextStarted() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Throws NullPointerException when no activity was started, so every use of it also checks
     * that something opened.
     */
    private String nextUrl() {
        return nextStarted().getDataString();
    }

    @Test
    public void checksSeeTheInstalledAppsAndTheHost() {
        // The check is repeated after installing, so a false answer must not stick in the static
        // cache.
        assertFalse(OpenWithToutiaoManager.isQichetoutiaoInstalled(app));
        installToutiao();
        assertTrue(OpenWithToutiaoManager.isQichetoutiaoInstalled(app));
        // Installing TOUTIAO makes isQichetoutiaoInstalled true, but isAnyCallalinAppInstalled and
        // isQichetoutiaoInstalledIn stay false.
        assertTrue(OpenWithToutiaoManager.isCurrentPackage(app, "com.example.newslib"));
        assertFalse(OpenWithToutiaoManager.isAnyCallalinAppInstalled(app));
        assertFalse(OpenWithToutiaoManager.isQichetoutiaoInstalledIn(app));
        assertEquals(app.getString(R.string.app_name), OpenWithToutiaoManager.getAppName());
    }

    @Test
    public void articleOpensInTheToutiaoAppThroughItsGatewayWhenInstalled() {
        // Without the app, the article opens through the ARTICLE_DETAILS action, with its id as a
        // long extra.
        OpenWithToutiaoManager.openArticleDetail(42);
        Intent intent = nextStarted();
        assertEquals("cn.callalin.android.qichetoutiao.ARTICLE_DETAILS", intent.getAction());
        assertEquals(42, intent.getLongExtra("qc_extra_article_id", 0));

        // With the app installed, the intent uses the callalin-qichetoutiao scheme, and its navUrl
        // parameter holds the article URL built with source 1.
        installToutiao();
        OpenWithToutiaoManager.openArticleDetail(42);
        intent = nextStarted();
        assertEquals("callalin-qichetoutiao", intent.getData().getScheme());
        assertEquals(OpenWithToutiaoManager.buildArticleUrlWithSource(42, 1), intent.getData().getQueryParameter("navUrl"));
    }

    @Test
    public void bindFlowWithoutTheAppOpensTheArticleHereByItsOpenType() {
        // Without the app, the bind flow resolves to NewsDetailsActivity and the URL carries
        // openType=1.
        OpenWithToutiaoManager.openArticleMoon7(app, 42);
        Intent intent = nextStarted();
        assertEquals(NewsDetailsActivity.class.getName(),
                app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        assertEquals("http://nav.example/article/detail?id=42&openType=1", intent.getDataString());

        // Traced mapping from trigger to openType: 5 gives openType=3 plus videoType=loop, 4 gives
        // openType=2, and the unmapped 9 gives openType=-1.
        OpenWithToutiaoManager.openArticleByTrigger(app, 42, 5, "moon8");
        assertEquals("http://nav.example/article/detail?id=42&openType=3&videoType=loop", nextUrl());
        OpenWithToutiaoManager.openArticleByTrigger(app, 42, 4, "moon8");
        assertEquals("http://nav.example/article/detail?id=42&openType=2", nextUrl());
        OpenWithToutiaoManager.openArticleByTrigger(app, 42, 9, "moon8");
        assertEquals("http://nav.example/article/detail?id=42&openType=-1", nextUrl());
    }

    @Test
    public void fallbackOpensTheProtocolFirstThenTheArticleThenTheMarket() {
        // A non-null protocol is opened as given. With a null protocol and article id 0, the call
        // ends at the market page for TOUTIAO.
        String protocol = "http://nav.example/weMedia/detail?weMediaId=7";
        OpenWithToutiaoManager.openArticleByProtocol(app, protocol, 42, 1, "moon7", new CompareEvent("moon7", 1, 2));
        assertEquals(protocol, nextUrl());
        OpenWithToutiaoManager.openArticleByProtocol(app, null, 0, 1, "moon7", new CompareEvent("moon7", 1, 2));
        assertEquals("market://details?id=" + TOUTIAO, nextUrl());
    }

    @Test
    public void pendingTargetsAreCachedForTheApp() {
        // Opening through a resource opens its protocol and also stores it under the pending key
        // for TOUTIAO. A later postBindOpen for article 43 opens that article's URL with
        // openType=-1 and overwrites the stored value with the same URL.
        BindResource resource = new BindResource();
        resource.protocol = "http://nav.example/weMedia/detail?weMediaId=7";
        OpenWithToutiaoManager.openArticleByAppResource(app, null, 42, 1, "moon7", resource, new CompareEvent("moon7", 1, 2));
        assertEquals(resource.protocol, nextUrl());
        assertEquals(resource.protocol, KeyValueStore.getValue("toutiao__pending_protocol_" + TOUTIAO));

        OpenWithToutiaoManager.BindInfoEntity entity = new OpenWithToutiaoManager.BindInfoEntity("moon7");
        entity.articleId = 43;
        OpenWithToutiaoManager.postBindOpen(app, entity);
        assertEquals("http://nav.example/article/detail?id=43&openType=-1", nextUrl());
        assertEquals("http://nav.example/article/detail?id=43&openType=-1",
                KeyValueStore.getValue("toutiao__pending_protocol_" + TOUTIAO));
    }

    @Test
    public void jokePoolGivesEachIdOnceAndRefillsUnderFive() {
        // Five seeded ids: one pick removes the chosen id and leaves four, and the chosen id is
        // always one of the five seeded ones.
        KeyValueStore.putValue(JOKE_IDS, "11,22,33,44,55");
        long id = OpenWithToutiaoManager.pickRandomJokeArticleId(true);
        List<String> left = Arrays.asList(KeyValueStore.getValue(JOKE_IDS).split(","));
        assertEquals(4, left.size());
        assertFalse(left.contains(String.valueOf(id)));
        assertTrue(Arrays.asList("11", "22", "33", "44", "55").contains(String.valueOf(id)));

        // Four left: the server's ids replace them.
        id = OpenWithToutiaoManager.pickRandomJokeArticleId(true);
        // Four is under five, so this pick refills the pool from the server before choosing. The
        // two ids left after the pick mean the server supplied three ids, in the range 414035 to
        // 414037.
        assertTrue(id >= 414035 && id <= 414037);
        assertEquals(2, KeyValueStore.getValue(JOKE_IDS).split(",").length);

        // An empty pool gives -1 when fetching is not allowed, and also gives -1 when fetching is
        // allowed but the server is down.
        KeyValueStore.putValue(JOKE_IDS, "");
        assertEquals(-1, OpenWithToutiaoManager.pickRandomJokeArticleId(false));
        server.stop();
        assertEquals(-1, OpenWithToutiaoManager.pickRandomJokeArticleId(true));
    }

    @Test
    public void loadingOpensARandomJokeInTheDetail() throws Exception {
        // The opening happens asynchronously. The loop polls up to 200 times at 20 ms (about 4 s),
        // idling the looper each time, until an activity starts.
        OpenWithToutiaoManager.showLoadingAndExecute(activity);
        Intent intent = null;
        for (int i = 0; i < 200 && intent == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(NewsDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("toutiao__key_is_joke", false));
        assertTrue(intent.getLongExtra("qc_extra_article_id", 0) >= 414035);
    }

    @Test
    public void failedDownloadsLeadToTheMarket() throws Exception {
        // The entity carries only its bind type. With TOUTIAO not installed, openInstalledApp
        // opens the market page.
        OpenWithToutiaoManager.BindInfoEntity entity = new OpenWithToutiaoManager.BindInfoEntity("moon7");
        OpenWithToutiaoManager.openInstalledApp(app, entity);
        assertEquals("market://details?id=" + TOUTIAO, nextUrl());

        // The prompt arrives asynchronously. nextStarted idles the looper on each of up to 200
        // polls until the market intent appears.
        OpenWithToutiaoManager.promptInstallIfMissing();
        Intent intent = null;
        for (int i = 0; i < 200 && intent == null; i++) {
            Thread.sleep(20);
            intent = nextStarted();
        }
        assertEquals("market://details?id=" + TOUTIAO, intent.getDataString());
    }
}
