/*
 * Tests the article detail screen against a StubServer. The tests read its package-visible fields
 * article, commentListView, detailView and articleCallback, and call its callbacks directly
 * instead of waiting on real web or media events. Every test gets a fresh server in setUp. intent
 * puts the id in qc_extra_article_id, open builds and resumes the activity, and openLoaded also
 * waits until article is set. The server's data fixes the expected titles, counts and ids, for
 * example article 1001, whose toolbar comment count reads 5.
 */
package cn.callalin.android.qichetoutiao.lib.detail;

import static cn.callalin.android.core.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.callalin.android.comment.common.DataType;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.navigation.CallalinSchemeHelper;
import cn.callalin.android.qichetoutiao.lib.KeyValueStore;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.share.callalin_share_sdk.data.ShareResultData;
import cn.callalin.android.share.refactor.ShareChannel;
import cn.callalin.android.share.refactor.ShareManager;
import cn.callalin.android.video.widgets.CallalinVideoView;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailsActivityTest {
    /**
     * This field is replaced in the no-network test, so tearDown stops whichever server is
     * current.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Intent intent(long articleId) {
        return new Intent(CallalinConfig.getContext(), NewsDetailsActivity.class).putExtra("qc_extra_article_id", articleId);
    }

    private static NewsDetailsActivity open(Intent intent) {
        return Robolectric.buildActivity(NewsDetailsActivity.class, intent).setup().get();
    }

    /**
     * Loading is asynchronous, so this waits up to 500 turns of 100 ms looper time until article
     * is no longer null.
     */
    private static NewsDetailsActivity openLoaded(Intent intent) throws InterruptedException {
        NewsDetailsActivity activity = open(intent);
        waitFor(() -> activity.article != null, 100);
        return activity;
    }

    /**
     * Casts to TextView, so the id must name one. The activity overload searches from the decor
     * view so that toolbar and title bar views are found.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(NewsDetailsActivity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static int visibility(NewsDetailsActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void opensTheArticleWithItsCommentsAndHotComments() throws Exception {
        NewsDetailsActivity activity = open(intent(1001));
        // Waits for the article together with seven comment list entries and four hot comment
        // views. The toolbar count of 5 checked below is a separate figure from the list's seven.
        waitFor(() -> activity.article != null && activity.commentListView.getAdapter().getCount() == 7
                && activity.commentListView.getCommentHotView().getChildCount() == 4, 100);
        assertEquals("新能源汽车下乡活动启动", text(activity.detailView, R.id.toutiao__detail_title_text));
        assertEquals("车友头条", text(activity.detailView, R.id.toutiao__detail_source));
        assertEquals("5", text(activity, R.id.news_tool_bar_comment_count));
        // The most liked first; the author's own comment carries the mark.
        ViewGroup hot = activity.commentListView.getCommentHotView();
        assertEquals("县城充电桩还是少。", text(hot.getChildAt(1), R.id.toutiao__comment_content));
        View byAuthor = hot.getChildAt(2);
        assertEquals(View.VISIBLE, byAuthor.findViewById(R.id.toutiao__comment_author_tag).getVisibility());

        // The loading view stays visible until the page finishes. onPageFinished is called through
        // the shadow's WebViewClient, and 200 ms of clock lets the hide run.
        assertEquals(View.VISIBLE, visibility(activity, R.id.news_details_loading));
        WebView webView = activity.detailView.findViewById(R.id.toutiao__detail_web);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://toutiao.example/article/1001.html");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.GONE, visibility(activity, R.id.news_details_loading));
    }

    @Test
    public void networkFailureShowsTheNoNetViewWhoseTapReloads() throws Exception {
        // The server is stopped before opening so the first load fails and shows the no-net view.
        // A new server then lets the tap on its message reload the same id.
        server.stop();
        NewsDetailsActivity activity = open(intent(1003));
        waitFor(() -> visibility(activity, R.id.news_details_no_net) == View.VISIBLE, 100);
        server = StubServer.start();
        activity.findViewById(R.id.news_details_no_net_Msg).performClick();
        // The article, its comments and its hot comments come back.
        waitFor(() -> activity.article != null && activity.commentListView.getCommentHotView().getChildCount() == 2, 100);
        assertEquals(1003, activity.getArticleId());
        assertEquals(View.GONE, visibility(activity, R.id.news_details_no_net));
    }

    @Test
    public void unknownArticleClosesTheScreen() throws Exception {
        NewsDetailsActivity activity = open(intent(999));
        waitFor(activity::isFinishing, 100);
        assertEquals("非常抱歉，暂时无法查看此文章。", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void idSourcesAreReadInOrderAndTheLastPresentWins() throws Exception {
        // Ids are read in order: the qc_extra_article_id long 1001, then the articleId string
        // 1002, then the article_id query of the data URI 1003. Each one present overrides the
        // earlier ones.
        Intent intent = intent(1001).putExtra("articleId", "1002");
        assertEquals(1002, open(intent).getArticleId());
        intent.setData(Uri.parse("http://nav.example/article/detail?article_id=1003"));
        assertEquals(1003, open(intent).getArticleId());

        // A navigation URL opens this screen on its id.
        CallalinSchemeHelper.navigateTo("http://nav.example/article/detail?id=1004&openType=1");
        // The navigation URL's id=1004 resolves through the package manager to
        // NewsDetailsActivity, and the intent is then made explicit before building, which loads
        // article 1004.
        Intent started = shadowOf(CallalinConfig.getContext()).getNextStartedActivity();
        assertEquals(NewsDetailsActivity.class.getName(),
                CallalinConfig.getContext().getPackageManager().resolveActivity(started, 0).activityInfo.name);
        NewsDetailsActivity activity = openLoaded(started.setClass(CallalinConfig.getContext(), NewsDetailsActivity.class));
        assertEquals("自动挡车这样开更省油", activity.article.getTitle());
    }

    @Test
    public void shareButtonSharesTheArticleToSina() throws Exception {
        // Registers an activity with an ACTION_SEND text/plain filter under that package, so the
        // share channel finds an app to start.
        ComponentName sina = new ComponentName("com.sina.weibo", "com.sina.weibo.ShareActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        ShadowPackageManager packageManager = shadowOf(CallalinConfig.getContext().getPackageManager());
        packageManager.addActivityIfNotPresent(sina);
        packageManager.addIntentFilterForActivity(sina, filter);
        // The share's content comes from the server's template of its place key.
        for (long id : new long[]{1001, 1003}) {
            NewsDetailsActivity activity = openLoaded(intent(id));
            activity.findViewById(R.id.news_tool_bar_share).performClick();
            // peek waits without taking the intent and get then takes it, so each id's pass sees
            // only its own start.
            waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, 100);
            Intent shared = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, shared.getAction());
            assertEquals("com.sina.weibo", shared.getPackage());
            assertEquals(activity.article.getTitle(), shared.getStringExtra(Intent.EXTRA_SUBJECT));
            // The text is the title, a space and the navigation URL of the id; for 1001 it ends in
            // id=1001.
            assertEquals(activity.article.getTitle() + " http://nav.example/article/detail?id=" + id,
                    shared.getStringExtra(Intent.EXTRA_TEXT));
        }

        List<ShareResultData> results = new ArrayList<>();
        // A place key the server does not know must end in RESULT_ERROR with its message, and the
        // progress dialog must no longer be showing.
        ShareManager.Params unknown = new ShareManager.Params("nowhere");
        unknown.setShareChannel(ShareChannel.SINA);
        ShareManager.getInstance().shareWithProgress(unknown, results::add);
        waitFor(() -> !results.isEmpty(), 100);
        assertEquals(ShareResultData.RESULT_ERROR, results.get(0).getResult());
        assertEquals("分享位置不存在", results.get(0).getMessage());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void readingDurationFallsInTenSecondBuckets() throws Exception {
        NewsDetailsActivity activity = open(intent(1001));
        // startTime is private, so reflection backdates it. 15 s ago falls in the 10s-20s bucket
        // and 45 s ago in the 30s-and-over bucket, while the 0s-10s bucket is never logged.
        Field startTime = NewsDetailsActivity.class.getDeclaredField("startTime");
        startTime.setAccessible(true);
        startTime.setLong(activity, System.currentTimeMillis() - 15_000);
        activity.recordReadingDuration();
        startTime.setLong(activity, System.currentTimeMillis() - 45_000);
        activity.recordReadingDuration();
        String logs = ShadowLog.getLogsForTag("statistics").toString();
        assertTrue(logs.contains("停留时长10s-20s总数"));
        assertTrue(logs.contains("停留时长30s及以上总数"));
        assertFalse(logs.contains("停留时长0s-10s总数"));
        // After recording the duration, the test expects articleCallback to be null.
        assertNull(activity.articleCallback);
    }

    @Test
    public void commentCountFollowsLoadsKeepsTheLargerOnFailureAndIsSavedOnPause() throws Exception {
        NewsDetailsActivity activity = openLoaded(intent(1001));
        // onLoaded shows the loaded count 3. A failed load then shows the larger of the shown and
        // the article's counts, 5, and onPause saves that under a key ending in the article id
        // 1001.
        activity.onLoaded(DataType.LIST, 3);
        assertEquals("3", text(activity, R.id.news_tool_bar_comment_count));
        activity.onLoadFail(DataType.LIST, new Exception());
        assertEquals("5", text(activity, R.id.news_tool_bar_comment_count));
        activity.onPause();
        assertEquals(5, KeyValueStore.getInt("toutiao__article_comment_count_1001"));
    }

    @Test
    public void jokeModeChangesJokesUntilTenWereSeen() throws Exception {
        // Seeds the joke id store so the change button loads 414036. In joke mode the title bar
        // offers 换一换, and the toolbar and hot comments are hidden.
        KeyValueStore.putValue("__toutiao_joke_article_ids__", "414036");
        NewsDetailsActivity activity = openLoaded(intent(414035).putExtra("toutiao__key_is_joke", true));
        TextView change = activity.findViewById(R.id.title_bar_right);
        assertEquals("换一换", change.getText().toString());
        assertEquals(0, activity.commentListView.getCommentHotView().getChildCount());
        assertEquals(View.GONE, visibility(activity, R.id.news_details_tool_bar));
        change.performClick();
        waitFor(() -> activity.article.getArticleId() == 414036, 100);
        // Jokes show no comments, hot ones neither.
        assertEquals(0, activity.commentListView.getCommentHotView().getChildCount());

        // After eight more counted views the next change is refused: the button is disabled and
        // the no-net view shows the more-jokes message instead of a new joke.
        for (int i = 0; i < 8; i++) {
            activity.incrementJokeViewCount();
        }
        KeyValueStore.putValue("__toutiao_joke_article_ids__", "414037");
        change.performClick();
        assertFalse(change.isEnabled());
        waitFor(() -> visibility(activity, R.id.news_details_no_net) == View.VISIBLE, 100);
        assertEquals("猛戳下方\"查看更多精彩段子\"", text(activity, R.id.news_details_no_net_Msg));

        // More jokes are in the toutiao app, here offered by its store page.
        activity.findViewById(R.id.toutiao__to_joke).performClick();
        // Idling runs the click's posted work so that the market intent is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=cn.callalin.android.qichetoutiao",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void videoPlaysOverTheArticleUntilItEndsOrBackIsPressed() throws Exception {
        // Article 1002 carries a video. Play adds a CallalinVideoView fragment over the article,
        // and completion removes it. Back removes a playing video without finishing the activity.
        NewsDetailsActivity activity = openLoaded(intent(1002));
        View play = activity.detailView.findViewById(R.id.toutiao__detail_play_video);
        play.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CallalinVideoView videoView = (CallalinVideoView) activity.getSupportFragmentManager()
                .findFragmentById(R.id.frame_article_top_float_video).getView();
        assertEquals("https://video.example/1002.mp4", shadowOf(videoView).getVideoPath());
        assertTrue(videoView.isPlaying());
        shadowOf(videoView).getOnCompletionListener().onCompletion(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.frame_article_top_float_video));

        play.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.frame_article_top_float_video));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void pageCustomViewGoesFullscreenOnceAndBack() throws Exception {
        NewsDetailsActivity activity = openLoaded(intent(1001));
        WebView webView = activity.detailView.findViewById(R.id.toutiao__detail_web);
        WebChromeClient chromeClient = shadowOf(webView).getWebChromeClient();
        // The first custom view is taken fullscreen. A second one, shown while the first is up, is
        // declined by calling its callback at once, which flips declined[0].
        boolean[] declined = {false};
        chromeClient.onShowCustomView(new View(activity), () -> { });
        chromeClient.onShowCustomView(new View(activity), () -> declined[0] = true);
        assertTrue(declined[0]);
        assertEquals(View.VISIBLE, visibility(activity, R.id.fullscreen_custom_content));
        assertEquals(View.GONE, activity.commentListView.getVisibility());
        // Hiding reverses the swap: the fullscreen container goes and the comment list returns.
        chromeClient.onHideCustomView();
        assertEquals(View.GONE, visibility(activity, R.id.fullscreen_custom_content));
        assertEquals(View.VISIBLE, activity.commentListView.getVisibility());
    }

    @Test
    public void nightGuideShowsAtMostTwiceFiveDaysApart() throws Exception {
        NewsDetailsActivity activity = openLoaded(intent(1001));
        // Back-to-back page finishes count the guide only once. The stored time is then moved 5
        // days back (432,000,000 ms) and then to 0, yet further calls raise the count only to 2.
        activity.onPageFinished();
        activity.onPageFinished();
        assertEquals(1, KeyValueStore.getInt("has_show_night_mode_guide"));
        KeyValueStore.putLong("has_show_night_mode_guide_time", System.currentTimeMillis() - 5L * 24 * 3600 * 1000);
        activity.onPageFinished();
        KeyValueStore.putLong("has_show_night_mode_guide_time", 0);
        activity.onPageFinished();
        assertEquals(2, KeyValueStore.getInt("has_show_night_mode_guide"));
    }
}
