/*
 * Robolectric tests of CarCityRankingActivity. Opened through its launch helper with a car id, the
 * screen lists the cars of that car's city in ranked order and pages on as the list is laid out.
 * It opens the detail screen on a row click and shows the error state for an unknown car. The
 * tests read the activity's adapter, footer and presenter fields directly, so they rely on those
 * fields staying visible to this package.
 */
package cn.callalin.drunkremind.android.lib.detail;

import static cn.callalin.drunkremind.android.lib.UsedCarTests.loadView;
import static cn.callalin.drunkremind.android.lib.UsedCarTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cn.callalin.drunkremind.android.lib.R;
import cn.callalin.drunkremind.android.lib.widget.LoadView;
import cn.callalin.drunkremind.android.lib.widget.loadmore.LoadMoreBinder.LoadMoreFooter;
import cn.callalin.drunkremind.android.model.CarInfo;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CarCityRankingActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private CarCityRankingActivity launch(String carId) {
        // launch starts from the application context. The started intent is taken back from the
        // shadow application and built with setup().
        CarCityRankingActivity.launch(RuntimeEnvironment.getApplication(), carId);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(CarCityRankingActivity.class, intent).setup().get();
    }

    @Test
    public void launchRanksTheCitysCarsAndPagesOnWithTheFooterLast() throws Exception {
        CarCityRankingActivity activity = launch("c1");
        // five a page: the first page is laid out near its end, so the second one follows
        waitFor(() -> activity.adapter.getItemCount() == 7 && !activity.footer.getHasMore());
        // Seven items are six cars over two pages plus the footer. The footer stays last after the
        // second page is appended.
        List<?> items = activity.adapter.getItems();
        assertEquals(activity.footer, items.get(6));
        // c2 comes first and c3 sixth for c1's city.
        assertEquals("c2", ((CarInfo) items.get(0)).id);
        assertEquals("c3", ((CarInfo) items.get(5)).id);
        RecyclerView list = activity.findViewById(R.id.rv_city_ranking);
        waitFor(() -> list.getChildCount() > 0);
        View first = list.getChildAt(0);
        // The first row shows ranking 1, and its label view is hidden.
        assertEquals("1", ((TextView) first.findViewById(R.id.tv_car_item_ranking)).getText());
        assertEquals(View.GONE, first.findViewById(R.id.tv_car_item_label).getVisibility());

        // Clicking a row starts an activity carrying that row's CarInfo in
        // EXTRA_PARCELABLE_CAR_INFO.
        first.performClick();
        assertEquals("c2", ((CarInfo) shadowOf(activity).getNextStartedActivity()
                .getParcelableExtra("EXTRA_PARCELABLE_CAR_INFO")).id);
        // Calling loadMore after the last page leaves the footer in STATE_NO_MORE.
        activity.presenter.loadMore();
        assertEquals(LoadMoreFooter.STATE_NO_MORE, activity.footer.getState());
    }

    @Test
    public void anUnknownCarShowsTheErrorStateAndNoFooter() throws Exception {
        CarCityRankingActivity activity = launch("none");
        waitFor(() -> loadView(activity).getState() == LoadView.STATE_ERROR);
        // When the load ends in the error state, the adapter's items hold no footer.
        assertFalse(activity.adapter.getItems().contains(activity.footer));
    }
}
