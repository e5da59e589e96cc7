/*
 * Tests CommonFetchMoreController through TopicController, hosted as a fragment in a
 * FragmentActivity and fed by the StubServer's topic list. The tests cover the first page load,
 * loading more when the last row is selected, pull to refresh, the failure tips with
 * click-to-retry, the loading guard against overlapping loads, counted refresh calls, refresh
 * disabled before binding, and rebuilding the controller after activity recreation. The requests
 * counter records each requestData call, and waitFor polls until the loading flag clears, so the
 * tests can check both the outcome and how many fetches it took.
 */
package cn.callalin.android.saturn.core.controller;

import static cn.callalin.android.core.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.saturn.PullToRefreshBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import cn.callalin.android.core.api.CallalinApi;
import cn.callalin.android.core.api.paging.PagingRequest;
import cn.callalin.android.core.api.paging.PagingResponse;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.base.adapter.DataListAdapter;
import cn.callalin.android.saturn.core.ui.LoadingTipsView;
import cn.callalin.android.saturn.core.ui.SaturnPullToRefreshListView;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CommonFetchMoreControllerTest {
    private StubServer server;
    private ActivityController<FragmentActivity> activityController;

    /** The SDK caller's controller: the stub server's topics, a tall row each. */
    public static class TopicController extends CommonFetchMoreController<JSONObject, TextView> {
        /**
         * Counts requestData calls; the tests compare it with the number of fetches the steps
         * should have caused.
         */
        final AtomicInteger requests = new AtomicInteger();

        @Override
        protected DataListAdapter<JSONObject, TextView> createAdapter(ListView listView) {
            return new DataListAdapter<JSONObject, TextView>() {
                @Override
                protected TextView newView(ViewGroup parent) {
                    TextView view = new TextView(parent.getContext());
                    // Each row has a fixed height of 200 px, so rows take up real space in the
                    // list.
                    view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
                    return view;
                }

                @Override
                protected void bindView(TextView view, JSONObject data, int position) {
                    view.setText(data.getString("title"));
                }
            };
        }

        @Override
        protected PagingResponse<JSONObject> requestData(PagingRequest request) throws Exception {
            requests.incrementAndGet();
            // The first page is requested with no parameters; later pages pass the cursor carried
            // by the PagingRequest.
            return CallalinApi.get("/api/saturn/topic/list", request.getCursor() == null ? null
                    : Collections.singletonMap("cursor", request.getCursor())).getPagingData(JSONObject.class);
        }

        @Override
        protected String formatCacheKey(List<JSONObject> dataList, String tag) {
            // The cache key is the tag alone, whatever the data.
            return tag;
        }

        @Override
        protected Bundle toBundle() {
            Bundle bundle = new Bundle();
            // This writes "other", yet saveState is expected to return TopicController's class
            // name under the same key, so saveState puts its own entry after this bundle's.
            bundle.putString("__controller_class_name__", "other");
            return bundle;
        }

        @Override
        protected String getLoadingTipsText() {
            return "暂无话题";
        }

        @Override
        protected PullToRefreshBase.OnRefreshListener<ListView> getRefreshListener() {
            // The listener does nothing, yet a pull still reloads the list in
            // pagesFetchMorePullToRefreshAndRetry.
            return refreshView -> { };
        }
    }

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        activityController = Robolectric.buildActivity(FragmentActivity.class).setup();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * commitNow attaches the fragment synchronously, so the views exist and the first load has
     * already started when show returns.
     */
    private TopicController show(TopicController controller) {
        activityController.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, controller.getFragment()).commitNow();
        return controller;
    }

    /**
     * A synthesised drag at x=50: down at y=10, moves to 100 and then 400, up at 400, 50 ms apart.
     * That is a 390 px downward pull.
     */
    private static void pull(View view) {
        long t = SystemClock.uptimeMillis();
        float[] ys = {10, 100, 400, 400};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            MotionEvent event = MotionEvent.obtain(t, t + i * 50, actions[i], 50, ys[i], 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    @Test
    public void pagesFetchMorePullToRefreshAndRetry() throws Exception {
        // The first page gives 10 rows, and the refresh indicator runs until it arrives.
        TopicController c = show(new TopicController());
        assertTrue(c.getListView().isRefreshing());
        waitFor(() -> !c.loading);
        assertEquals(10, c.getAdapter().getCount());
        assertFalse(c.getListView().isRefreshing());

        ListView list = c.getListView().getRefreshableView();
        // Selecting the last row triggers a fetch of the next page. Two rounds reach 23 rows (10 +
        // 10 + 3), and with no further page no footer is left.
        for (int page = 2; page <= 3; page++) {
            list.setSelection(c.getAdapter().getCount() - 1);
            shadowOf(Looper.getMainLooper()).idle();
            waitFor(() -> !c.loading);
        }
        assertEquals(23, c.getAdapter().getCount());
        assertEquals("终于拿到驾照了", c.getAdapter().getDataList().get(22).getString("title"));
        assertEquals(0, list.getFooterViewsCount());

        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        // The list is scrolled back to the top, because the pull starts a refresh. The refresh
        // reloads only the first page of 10, for 4 requests in all: the first page, two more pages
        // and the refresh.
        pull(c.getListView());
        assertTrue(c.loading);
        waitFor(() -> !c.loading);
        assertEquals(10, c.getAdapter().getCount());
        assertEquals(4, c.requests.get());

        // With the server stopped, the pull fails: the tips view shows the network-failure text
        // and the refresh indicator stops.
        server.stop();
        pull(c.getListView());
        waitFor(() -> !c.loading);
        LoadingTipsView tips = activityController.get().findViewById(R.id.saturn__loading_tips);
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertEquals("网络连接失败，点击重试", tips.getText().toString());
        assertFalse(c.getListView().isRefreshing());

        // Clicking the tips retries the load; once the server is back, the list refills to 10 rows
        // and the tips are hidden.
        server = StubServer.start();
        tips.performClick();
        waitFor(() -> !c.loading);
        assertEquals(View.GONE, tips.getVisibility());
        assertEquals(10, c.getAdapter().getCount());
    }

    @Test
    public void loadingFlagIgnoresSecondLoadAndFetch() throws Exception {
        TopicController c = show(new TopicController());
        // show already started the first load, so this loadData and onFetchMore arrive while
        // loading is true and are ignored, leaving one request.
        c.loadData();
        c.onFetchMore();
        waitFor(() -> !c.loading);
        assertEquals(1, c.requests.get());
    }

    @Test
    public void refreshCounterStopsOnlyAtZeroAndClamps() {
        TopicController c = new TopicController();
        FragmentActivity activity = activityController.get();
        // bindViews wires the views without a fragment, so no load starts and only the refresh
        // counter is exercised.
        c.bindViews(activity, new SaturnPullToRefreshListView(activity, null), new LoadingTipsView(activity, null));
        // Two starts need two finishes before refreshing stops. The extra third finish is clamped
        // at zero, so one later start and one finish still pair up.
        c.startRefresh();
        c.startRefresh();
        c.finishRefresh();
        assertTrue(c.getListView().isRefreshing());
        c.finishRefresh();
        c.finishRefresh();
        assertFalse(c.getListView().isRefreshing());
        c.startRefresh();
        assertTrue(c.getListView().isRefreshing());
        c.finishRefresh();
        assertFalse(c.getListView().isRefreshing());
    }

    @Test
    public void refreshDisabledBeforeBindingStaysDisabled() throws Exception {
        TopicController c = new TopicController();
        // Disabled before the views are bound, so binding must not re-enable it: no indicator
        // shows, and a pull starts no load beyond the initial one.
        c.disableRefresh();
        show(c);
        assertFalse(c.getListView().isRefreshing());
        waitFor(() -> !c.loading);
        pull(c.getListView());
        assertFalse(c.loading);
        assertEquals(1, c.requests.get());
    }

    @Test
    public void savedStateRecreatesTheControllerByClassName() throws Exception {
        TopicController c = show(new TopicController());
        // saveState stores the controller's class name. After recreation the fragment shows the
        // same list again, starting with its first topic.
        assertEquals(TopicController.class.getName(), c.saveState().getString("__controller_class_name__"));
        waitFor(() -> !c.loading);

        activityController.recreate();
        ListView list = ((SaturnPullToRefreshListView) activityController.get()
                .findViewById(R.id.saturn__fetch_more_list)).getRefreshableView();
        waitFor(() -> list.getCount() > 0);
        assertEquals("科目一顺序练习有什么技巧", ((JSONObject) list.getItemAtPosition(0)).getString("title"));
    }
}
