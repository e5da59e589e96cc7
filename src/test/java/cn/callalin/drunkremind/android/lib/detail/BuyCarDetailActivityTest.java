/*
 * Robolectric tests of BuyCarDetailActivity, with a StubServer started before each test and
 * stopped after it. They cover the intent built by the launch helper, which extras pick the car,
 * the browse record, and the links to the map and owner-news screens. They also cover the error,
 * network-error and retry states of the load view. Activities are built with setup(), so their
 * loading has begun before any assertion. Loads happen asynchronously, so results are polled with
 * UsedCarTests.waitFor.
 */
package cn.callalin.drunkremind.android.lib.detail;

import static cn.callalin.drunkremind.android.lib.UsedCarTests.loadView;
import static cn.callalin.drunkremind.android.lib.UsedCarTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import cn.callalin.android.core.api.CallalinApi;
import cn.callalin.android.core.webview.WebViewFragment;
import cn.callalin.drunkremind.android.lib.R;
import cn.callalin.drunkremind.android.lib.widget.LoadView;
import cn.callalin.drunkremind.android.model.CarInfo;
import cn.callalin.drunkremind.android.ui.BrowsedCarManager;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BuyCarDetailActivityTest {
    /**
     * The error test replaces this field with a fresh instance, so tearDown stops whichever server
     * is current.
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

    private BuyCarDetailActivity start(Intent intent) {
        // setup() drives the activity through create, start and resume before returning.
        return Robolectric.buildActivity(BuyCarDetailActivity.class, intent).setup().get();
    }

    private int browseCount(String carId) throws Exception {
        // Reads browseCount from the same detail endpoint the screen uses. It throws if the car is
        // unknown or the server is down, which is why the caller's poll catches exceptions.
        return CallalinApi.get("/api/open/car/detail", Collections.singletonMap("carId", carId))
                .getJsonObject().getJSONObject("data").getIntValue("browseCount");
    }

    @Test
    public void launchShowsTheNativePageRecordsTheBrowseAndLeadsToTheCarsScreens() throws Exception {
        CarInfo car = new CarInfo();
        car.id = "c1";
        BuyCarDetailActivity.launch(RuntimeEnvironment.getApplication(), car);
        // launch only starts an activity on the application. The started intent is taken back here
        // so the test runs exactly what launch built.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        BuyCarDetailActivity activity = start(intent);
        // Polls until both the fragment tagged car_info_fragment and the title view are present
        // before the title is read.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("car_info_fragment") != null
                && activity.findViewById(R.id.tv_car_title) != null);
        assertEquals("大众 朗逸 2018款 1.5L 自动舒适版", ((TextView) activity.findViewById(R.id.tv_car_title)).getText());
        // Opening the screen adds the car first in BrowsedCarManager's browsed list.
        assertEquals("c1", BrowsedCarManager.getInstance().getBrowsedCars().get(0).id);
        // The browse is recorded asynchronously, so the count is polled. A failed request counts
        // as not yet recorded.
        waitFor(() -> {
            try {
                return browseCount("c1") == 1;
            } catch (Exception e) {
                return false;
            }
        });

        // The location row opens MapActivity with the car's address as the address extra. The
        // owner-news row then opens CarOwnerNewsActivity.
        activity.findViewById(R.id.tv_car_location).performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("南京市建邺区江东中路108号", map.getStringExtra("address"));
        activity.findViewById(R.id.tv_car_owner_news).performClick();
        assertEquals(CarOwnerNewsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCarWithItsOwnPageIsShownAsThatWebPage() throws Exception {
        // A VIEW intent with an app URI carries the car id in its id query. For c4 the car_info
        // container holds a WebViewFragment instead of the native page.
        BuyCarDetailActivity activity = start(new Intent(Intent.ACTION_VIEW, Uri.parse("app://car?id=c4")));
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.car_info) != null);
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.car_info);
        assertTrue(fragment instanceof WebViewFragment);
    }

    @Test
    public void theLastCarIdExtraWinsAndACarWithoutIdClosesTheScreen() throws Exception {
        CarInfo car = new CarInfo();
        car.id = "c2";
        // The car id comes from two sources, put in this order: c2 in the parcelled CarInfo, then
        // c5 in __optimus_car_id. The asserted title is the car the screen must end up loading.
        Intent intent = new Intent().putExtra("EXTRA_PARCELABLE_CAR_INFO", car).putExtra("__optimus_car_id", "c5");
        BuyCarDetailActivity activity = start(intent);
        waitFor(() -> activity.findViewById(R.id.tv_car_title) != null);
        assertEquals("宝马 3系 2019款 325Li M运动套装", ((TextView) activity.findViewById(R.id.tv_car_title)).getText());

        // A CarInfo with no id makes the activity finish during setup.
        assertTrue(start(new Intent().putExtra("EXTRA_PARCELABLE_CAR_INFO", new CarInfo())).isFinishing());
    }

    @Test
    public void serverAndNetworkErrorsShowTheirStatesAndRetryReloads() throws Exception {
        // An id the server does not know gives STATE_ERROR. The same kind of request with the
        // server stopped gives STATE_NET_ERROR, so the two failures are told apart.
        BuyCarDetailActivity missing = start(new Intent().putExtra("__optimus_car_id", "none"));
        waitFor(() -> loadView(missing).getState() == LoadView.STATE_ERROR);

        server.stop();
        BuyCarDetailActivity offline = start(new Intent().putExtra("__optimus_car_id", "c1"));
        waitFor(() -> loadView(offline).getState() == LoadView.STATE_NET_ERROR);
        // The restarted server must be running before the retry click, and it is the one tearDown
        // stops.
        server = StubServer.start();
        // The load view's second child serves as the retry control. Clicking it reloads, and the
        // load view reaches STATE_CONTENT.
        loadView(offline).getChildAt(1).performClick();
        waitFor(() -> loadView(offline).getState() == LoadView.STATE_CONTENT);
    }
}
