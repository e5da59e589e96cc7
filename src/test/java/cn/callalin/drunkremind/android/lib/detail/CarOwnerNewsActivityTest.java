/*
 * Robolectric tests of CarOwnerNewsActivity. Launched from another activity with a car and a
 * QueryConfig, it sets its title and fills its ListView with that car's owner news. Started
 * without a car, it finishes during setup.
 */
package cn.callalin.drunkremind.android.lib.detail;

import static cn.callalin.drunkremind.android.lib.UsedCarTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import cn.callalin.drunkremind.android.lib.R;
import cn.callalin.drunkremind.android.lib.model.entity.QueryConfig;
import cn.callalin.drunkremind.android.model.CarInfo;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CarOwnerNewsActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void launchListsTheCarsOwnerNewsAsTheQueryAsks() throws Exception {
        // A plain Activity is built only as the launch source, because launch takes an activity
        // and the started intent is read from that activity's shadow.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CarInfo car = new CarInfo();
        car.id = "c1";
        QueryConfig config = new QueryConfig();
        // The city code travels in the QueryConfig. The two expected rows are the news for c1 in
        // that city.
        config.cityCode = "320100";
        CarOwnerNewsActivity.launch(from, car, config);
        Intent intent = shadowOf(from).getNextStartedActivity();
        CarOwnerNewsActivity activity = Robolectric.buildActivity(CarOwnerNewsActivity.class, intent).setup().get();
        assertEquals("询价车主", activity.getTitle());
        // The news loads asynchronously, so the test polls until the list exists and has an
        // adapter.
        waitFor(() -> activity.findViewById(R.id.lv_owner_news) != null
                && ((ListView) activity.findViewById(R.id.lv_owner_news)).getAdapter() != null);
        ListView list = activity.findViewById(R.id.lv_owner_news);
        assertEquals(2, list.getAdapter().getCount());
        // Each adapter item is a Map, read here by its ownerName key.
        assertEquals("王先生", ((Map<?, ?>) list.getAdapter().getItem(0)).get("ownerName"));
    }

    @Test
    public void aMissingCarClosesTheScreen() {
        // An empty intent carries no car, so the activity is finishing once setup returns.
        assertTrue(Robolectric.buildActivity(CarOwnerNewsActivity.class, new Intent()).setup().get().isFinishing());
    }
}
