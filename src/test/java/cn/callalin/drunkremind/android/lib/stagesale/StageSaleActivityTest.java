/*
 * Robolectric tests of StageSaleActivity, a filterable list of stage-sale cars. They cover the
 * start helpers for a brand and series or a down-payment range, and the condition chips that widen
 * or clear a filter. They also cover the car and city pickers, the sort panel, pull-to-refresh,
 * and paging that recovers after a network failure. Each test drives the screen through views and
 * activity results, then waits until the adapter's items match the car ids expected for the
 * current filters. The server is stopped and restarted mid-test, so the field is reassigned and
 * tearDown stops the current instance.
 */
package cn.callalin.drunkremind.android.lib.stagesale;

import static cn.callalin.drunkremind.android.lib.UsedCarTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import cn.callalin.android.optimus.lib.fragment.Range;
import cn.callalin.android.optimus.lib.views.HorizontalElementView;
import cn.callalin.android.select.car.library.AscSelectCarResult;
import cn.callalin.android.select.car.library.SelectCarIntents;
import cn.callalin.android.select.car.library.model.entity.AscBrandEntity;
import cn.callalin.android.select.car.library.model.entity.AscSerialEntity;
import cn.callalin.android.selectcity.SelectCityStartupActivity;
import cn.callalin.drunkremind.android.lib.R;
import cn.callalin.drunkremind.android.lib.widget.LoadView;
import cn.callalin.drunkremind.android.lib.widget.loadmore.LoadMoreBinder.LoadMoreFooter;
import cn.callalin.drunkremind.android.model.CarInfo;
import cn.callalin.drunkremind.android.ui.UserCity;
import me.drakeet.multitype.MultiTypeAdapter;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StageSaleActivityTest {
    private StubServer server;
    /**
     * Set by start and read by the items, view and waitForCars helpers, so start must run before
     * any of them.
     */
    private StageSaleActivity activity;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void start(Intent intent) {
        // A null intent means a start helper has already fired its intent on the application, and
        // that intent is taken back here. Any other intent is used as given.
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        activity = Robolectric.buildActivity(StageSaleActivity.class, intent).setup().get();
    }

    private List<?> items() {
        // Reads the MultiTypeAdapter's list, which holds CarInfo items followed by a
        // LoadMoreFooter once a page has loaded.
        return ((MultiTypeAdapter) ((RecyclerView) activity.findViewById(R.id.rv_stage_sale)).getAdapter()).getItems();
    }

    /** Waits for the list to hold these cars, in this order, and the footer last. */
    private void waitForCars(String... ids) throws InterruptedException {
        waitFor(() -> {
            List<?> items = items();
            // Requires exactly the cars plus one trailing footer. For ids c1 and c7, the list must
            // have size 3 with the footer at index 2; any other shape keeps the poll waiting.
            if (items.size() != ids.length + 1 || !(items.get(ids.length) instanceof LoadMoreFooter)) {
                return false;
            }
            for (int i = 0; i < ids.length; i++) {
                if (!ids[i].equals(((CarInfo) items.get(i)).id)) {
                    return false;
                }
            }
            return true;
        });
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    /**
     * Builds an AscSerialEntity that carries its brand id and name. A null brand name lets a test
     * check a series that cannot supply its brand.
     */
    private static AscSerialEntity serial(long id, String name, long brandId, String brandName) {
        AscSerialEntity serial = new AscSerialEntity();
        serial.setId(id);
        serial.setName(name);
        serial.setBrandId(brandId);
        serial.setBrandName(brandName);
        return serial;
    }

    @Test
    public void startWithBrandSeriesListsThatSeriesAndTheChipsWidenItAgain() throws Exception {
        AscBrandEntity brand = new AscBrandEntity();
        brand.setId(1);
        brand.setName("大众");
        // Brand 1 with series 103 narrows the list to c1, c7 and c12 and fills both chips. The
        // select-series chip stays hidden while a series is set.
        StageSaleActivity.startWithBrandSeries(RuntimeEnvironment.getApplication(), brand, serial(103, "朗逸", 1, "大众"));
        start(null);
        waitForCars("c1", "c7", "c12");
        assertEquals("大众", ((TextView) view(R.id.tv_stage_sale_condition_brand)).getText());
        assertEquals("朗逸", ((TextView) view(R.id.tv_stage_sale_condition_series)).getText());
        assertEquals(View.GONE, view(R.id.tv_stage_sale_condition_select_series).getVisibility());

        // Clicking the series chip drops the series but keeps brand 1. The list widens to five
        // cars, and the select-series chip appears.
        view(R.id.tv_stage_sale_condition_series).performClick();
        waitForCars("c1", "c2", "c7", "c10", "c12");
        assertEquals(View.VISIBLE, view(R.id.tv_stage_sale_condition_select_series).getVisibility());

        // the car picker's answer without a brand keeps the brand and replaces the series
        view(R.id.tv_stage_sale_condition_select_series).performClick();
        // The picker is opened for a result. Its request intent is answered with RESULT_OK and a
        // result that SelectCarIntents.putResult filled with series 101.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        AscSelectCarResult result = new AscSelectCarResult();
        result.setSerialEntity(serial(101, "速腾", 1, "大众"));
        Intent data = new Intent();
        SelectCarIntents.putResult(data, result);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, data);
        waitForCars("c2", "c10");

        // Reset clears every filter. The list shows ten cars plus the footer, and the conditions
        // row is hidden.
        view(R.id.tv_stage_sale_condition_reset).performClick();
        waitFor(() -> items().size() == 11);
        assertEquals(View.GONE, view(R.id.layout_stage_sale_filter_conditions).getVisibility());
        // The network fails on the second page: the footer says so, and a scroll once it is back
        // loads the rest.
        server.stop();
        RecyclerView list = (RecyclerView) view(R.id.rv_stage_sale);
        // Scrolling to the footer at position 10 asks for the next page while the server is down.
        list.scrollToPosition(10);
        // The failed load leaves the footer in STATE_NO_MORE, and the footer's bound view shows
        // the network-error text.
        waitFor(() -> ((LoadMoreFooter) items().get(10)).getState() == LoadMoreFooter.STATE_NO_MORE);
        waitFor(() -> list.findViewHolderForAdapterPosition(10) != null && "网络异常，请稍后重试".equals(
                ((TextView) list.findViewHolderForAdapterPosition(10).itemView).getText().toString()));
        server = StubServer.start();
        // Scrolling to the top, idling the main looper, then scrolling back to the footer triggers
        // the retry. The list ends with twelve cars and a footer with no more pages.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollToPosition(10);
        waitFor(() -> items().size() == 13 && items().get(12) instanceof LoadMoreFooter
                && !((LoadMoreFooter) items().get(12)).getHasMore());
    }

    @Test
    public void aSeriesAloneBringsItsBrandUnlessItCannot() throws Exception {
        // With no brand given, the series' own brand id and name fill the brand chip, and the list
        // holds that series' three cars.
        StageSaleActivity.startWithBrandSeries(RuntimeEnvironment.getApplication(), null, serial(301, "3系", 3, "宝马"));
        start(null);
        waitForCars("c5", "c6", "c9");
        assertEquals("宝马", ((TextView) view(R.id.tv_stage_sale_condition_brand)).getText());

        // The same series with a null brand name gets no filter at all. The screen shows the ten
        // unfiltered cars with the conditions row hidden.
        StageSaleActivity.startWithBrandSeries(RuntimeEnvironment.getApplication(), null, serial(301, "3系", 3, null));
        start(null);
        waitFor(() -> items().size() == 11);
        assertEquals(View.GONE, view(R.id.layout_stage_sale_filter_conditions).getVisibility());

        // A series without stage-sale cars shows the empty state.
        AscBrandEntity brand = new AscBrandEntity();
        brand.setId(1);
        brand.setName("大众");
        // Series 102 has no stage-sale cars. The load view goes to STATE_EMPTY, and the items list
        // stays empty, footer included.
        StageSaleActivity.startWithBrandSeries(RuntimeEnvironment.getApplication(), brand, serial(102, "迈腾", 1, "大众"));
        start(null);
        waitFor(() -> ((LoadView) view(R.id.stage_sale_load_view)).getState() == LoadView.STATE_EMPTY);
        assertTrue(items().isEmpty());
    }

    @Test
    public void startWithPriceFiltersByTheScaledDownPaymentAndThePanelAndChipChangeIt() throws Exception {
        // A range starting at Integer.MIN_VALUE has no lower bound, so the chip shows the below-1万
        // label. The list holds c3 and c7.
        StageSaleActivity.startWithPrice(RuntimeEnvironment.getApplication(), new Range(Integer.MIN_VALUE, 1));
        start(null);
        waitForCars("c3", "c7");
        assertEquals("1万以下", ((TextView) view(R.id.tv_stage_sale_condition_price)).getText());

        // The down-payment panel has six children, from the all option at index 0 to the above-5万
        // option at index 5.
        HorizontalElementView<?> panel = (HorizontalElementView<?>) view(R.id.hev_stage_sale_filter_down_payment);
        assertEquals("全部", ((TextView) panel.getChildAt(0)).getText());
        assertEquals("5万以上", ((TextView) panel.getChildAt(5)).getText());
        ((android.view.ViewGroup) view(R.id.tab_stage_sale_filter)).getChildAt(1).performClick();
        assertEquals(View.VISIBLE, view(R.id.layout_stage_sale_filter_down_payment).getVisibility());
        panel.getChildAt(4).performClick();
        assertEquals(View.GONE, view(R.id.fl_stage_sale_filter_container).getVisibility());
        assertTrue(panel.getChildAt(4).isSelected());
        assertEquals("3-5万", ((TextView) view(R.id.tv_stage_sale_condition_price)).getText());
        waitForCars("c4", "c5", "c6", "c10", "c11");

        // The option at index 5 matches no car, so the load view goes empty.
        panel.getChildAt(5).performClick();
        waitFor(() -> ((LoadView) view(R.id.stage_sale_load_view)).getState() == LoadView.STATE_EMPTY);

        // Clicking the price chip clears the price filter. With no condition left, the conditions
        // row hides and all ten cars return.
        view(R.id.tv_stage_sale_condition_price).performClick();
        assertEquals(View.GONE, view(R.id.layout_stage_sale_filter_conditions).getVisibility());
        waitFor(() -> items().size() == 11);
    }

    @Test
    public void theSortPanelTheCityMenuAndPullToRefreshReloadTheList() throws Exception {
        // An explicit intent without extras opens the screen with no filters.
        start(new Intent(RuntimeEnvironment.getApplication(), StageSaleActivity.class));
        ((android.view.ViewGroup) view(R.id.tab_stage_sale_filter)).getChildAt(0).performClick();
        ListView sorts = (ListView) view(R.id.lv_stage_sale_filter_sort);
        assertEquals(View.VISIBLE, sorts.getVisibility());
        sorts.getAdapter().getView(1, null, sorts).performClick();
        assertEquals(View.GONE, sorts.getVisibility());
        waitFor(() -> items().size() == 11 && "c7".equals(((CarInfo) items().get(0)).id));

        // The location menu opens SelectCityStartupActivity for a result. The returned
        // RESULT_CITY_CODE and RESULT_CITY_NAME become the UserCity, and the list reloads with the
        // eight cars of that province.
        shadowOf(activity).clickMenuItem(R.id.menu_location);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SelectCityStartupActivity.class.getName(), picker.intent.getComponent().getClassName());
        Intent city = new Intent().putExtra("RESULT_CITY_CODE", "320000").putExtra("RESULT_CITY_NAME", "全江苏");
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, city);
        assertEquals("全江苏", UserCity.getInstance().getCityName());
        waitForCars("c7", "c3", "c1", "c12", "c2", "c6", "c4", "c5");

        // UserCity is changed directly. autoRefresh on the SmartRefreshLayout, the load view's
        // first child, then reloads the list for 330100.
        UserCity.getInstance().setUserCity("330100", "杭州");
        ((SmartRefreshLayout) ((LoadView) view(R.id.stage_sale_load_view)).getChildAt(0)).autoRefresh();
        waitForCars("c8", "c9");
    }
}
