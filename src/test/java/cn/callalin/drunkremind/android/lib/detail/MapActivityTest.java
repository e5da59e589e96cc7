/*
 * Robolectric tests of MapActivity: the place it shows, the order button and its repeated-order
 * message, and navigation through installed map apps. Packages registered on the shadow
 * PackageManager decide which navigation path runs. With Baidu alone, a direct intent carries
 * converted coordinates. With Baidu and Amap together, a chooser dialog appears first. The last
 * test checks CoordinateConverter.toBaidu on its own.
 */
package cn.callalin.drunkremind.android.lib.detail;

import static cn.callalin.drunkremind.android.lib.UsedCarTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.callalin.drunkremind.android.lib.R;
import cn.callalin.drunkremind.android.lib.map.CoordinateConverter;
import cn.callalin.drunkremind.android.lib.map.MapAppChecker;
import cn.callalin.drunkremind.android.model.CarInfo;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private MapActivity launch(CarInfo car) {
        // Every launch passes the same name, address, latitude and longitude strings, latitude
        // first, so the tests can compare against them. car may be null.
        MapActivity.launch(RuntimeEnvironment.getApplication(), car, "朗逸", "南京市建邺区江东中路108号", "32.0416", "118.7322");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(MapActivity.class, intent).setup().get();
    }

    private void install(String packageName) {
        // Registering a PackageInfo with just the package name is enough for the screen to treat
        // that map app as installed.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void launchShowsThePlaceAndOrdersTheCar() throws Exception {
        CarInfo car = new CarInfo();
        car.id = "c1";
        MapActivity activity = launch(car);
        assertEquals("南京市建邺区江东中路108号", ((TextView) activity.findViewById(R.id.tv_map_info_title)).getText());
        // With no map app installed, the navigation icon is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.iv_map_info_navigation).getVisibility());
        View order = activity.findViewById(R.id.layout_map_order);
        // The first order succeeds. The second gets the server's message for a car already
        // ordered, and the screen shows it as the latest toast.
        order.performClick();
        waitFor(() -> "预约成功，车商会尽快联系您".equals(ShadowToast.getTextOfLatestToast()));
        order.performClick();
        waitFor(() -> "您已预约过这辆车".equals(ShadowToast.getTextOfLatestToast()));

        // Without a car there is nothing to order, so the order layout is hidden.
        assertEquals(View.GONE, launch(null).findViewById(R.id.layout_map_order).getVisibility());
    }

    @Test
    public void baiduNavigationGetsConvertedCoordinates() {
        install(MapAppChecker.BAIDU_MAP);
        MapActivity activity = launch(null);
        activity.findViewById(R.id.iv_map_info_navigation).performClick();
        // toBaidu takes longitude then latitude and returns them in that order. The expected URI
        // lists latitude first, hence bd[1] before bd[0].
        double[] bd = CoordinateConverter.toBaidu(118.7322, 32.0416);
        assertEquals("baidumap://map/direction?destination=latlng:" + bd[1] + "," + bd[0]
                        + "|title:" + Uri.encode("南京市建邺区江东中路108号") + "&mode=driving",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void withBothMapAppsTheUserPicksOne() {
        install(MapAppChecker.BAIDU_MAP);
        install(MapAppChecker.AMAP);
        MapActivity activity = launch(null);
        activity.findViewById(R.id.iv_map_info_navigation).performClick();
        // With two map apps installed, nothing starts until the user chooses. The latest dialog is
        // the chooser.
        assertNull(shadowOf(activity).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getListView().performItemClick(null, 1, 1);
        Intent amap = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapAppChecker.AMAP, amap.getPackage());
        assertTrue(amap.getDataString().contains("&dlat=32.0416&dlon=118.7322"));
    }

    @Test
    public void toBaiduShiftsGcjCoordinatesToBd09() {
        // A fixed point checked to six decimals: (116.404, 39.915) becomes about (116.410369,
        // 39.921337).
        double[] bd = CoordinateConverter.toBaidu(116.404, 39.915);
        assertEquals(116.410369, bd[0], 1e-6);
        assertEquals(39.921337, bd[1], 1e-6);
    }
}
