/*
 * Tests the car selection screens against the StubServer. These are SelectCarIntents routing to
 * the brand or serial screen, the brand-to-serial chain and its merged result, the serial list's
 * grouping, filtering, prices and special rows, the car level opened from a serial, closing on a
 * missing param and retrying after a server error, and the pinned group header. Two tests need no
 * screen: one checks how AscSelectCarResult fills missing fields from its other entities, the
 * other checks how AscSelectCarParam survives a Parcel round trip. open passes the param under the
 * extra key the screens read, and resultOf checks that a screen finished with RESULT_OK before
 * decoding its result.
 */
package cn.callalin.android.select.car.library;

import static cn.callalin.android.core.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import cn.callalin.android.select.car.library.model.AscDataType;
import cn.callalin.android.select.car.library.model.entity.AscBrandEntity;
import cn.callalin.android.select.car.library.model.entity.AscCarEntity;
import cn.callalin.android.select.car.library.model.entity.AscSerialEntity;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SelectCarTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Launches a screen with the param under "asc__select_car_param"; without that extra,
     * AscSelectSerialActivity finishes at once.
     */
    private static <T extends Activity> T open(Class<T> screen, AscSelectCarParam param) {
        Intent intent = new Intent();
        intent.putExtra("asc__select_car_param", param);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Fails unless the screen is finishing with RESULT_OK, so a screen that stayed open never
     * reaches result decoding.
     */
    private static AscSelectCarResult resultOf(Activity activity) {
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return SelectCarIntents.getResult(shadowOf(activity).getResultIntent());
    }

    @Test
    public void pickerWithoutBrandListsBrandsThenSerialsAndReturnsBoth() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A serial-level param with a brand id goes straight to the serial screen; without a brand
        // id it goes to the brand screen first.
        SelectCarIntents.startForResult(host, AscSelectCarParam.createSerialLevel().setBrandId(1), 2);
        assertEquals(AscSelectSerialActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        SelectCarIntents.startForResult(host, AscSelectCarParam.createSerialLevel(), 2);
        Intent toBrands = shadowOf(host).getNextStartedActivity();
        assertEquals(AscSelectBrandActivity.class.getName(), toBrands.getComponent().getClassName());
        AscSelectBrandActivity brands = Robolectric.buildActivity(AscSelectBrandActivity.class, toBrands).setup().get();
        // Waits for the brand list to load. Clicking row 1 selects the brand with id 2, which is
        // passed on to the serial screen.
        waitFor(() -> brands.items != null);
        brands.listView.performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult toSerials = shadowOf(brands).getNextStartedActivityForResult();
        assertEquals(AscSelectSerialActivity.class.getName(), toSerials.intent.getComponent().getClassName());
        assertEquals(2, SelectCarIntents.readParam(toSerials.intent.getExtras()).getBrandId());

        // A hand-built result with serial 201 is fed back as the serial screen's answer. The brand
        // screen then finishes with its own brand name plus that serial id.
        AscSelectCarResult picked = new AscSelectCarResult();
        AscSerialEntity serial = new AscSerialEntity();
        serial.setId(201);
        picked.setSerialEntity(serial);
        Intent data = new Intent();
        SelectCarIntents.putResult(data, picked);
        shadowOf(brands).receiveResult(toSerials.intent, Activity.RESULT_OK, data);
        AscSelectCarResult result = resultOf(brands);
        assertEquals("丰田", result.getBrandName());
        assertEquals(201, result.getSerialId());
    }

    @Test
    public void serialListIsGroupedFilteredPricedAndReturnsAllOrTellsLimited() throws Exception {
        // Brand 1, with an all-serials row allowed, stopped serials hidden and serial 102 limited.
        AscSelectSerialActivity activity = open(AscSelectSerialActivity.class, AscSelectCarParam.createSerialLevel().setBrandId(1)
                .setCanSelectAllSerial(true).setShowStopSale(false).setLimitedSerialIds(new ArrayList<>(Collections.singletonList(102L))));
        waitFor(() -> !activity.adapter.isEmpty());
        // 一汽-大众: 速腾, 迈腾; 上汽大众: 朗逸 (stopped and parallel-import serials left out)
        assertEquals(5, activity.adapter.getCount());
        assertEquals("上汽大众", activity.adapter.getItem(3));
        View row = activity.adapter.getView(1, null, activity.listView);
        assertEquals("12.99-18.29万", ((TextView) row.findViewById(R.id.tv_select_serial_car_price)).getText().toString());

        // Clicking limited row 3 shows the exclusion toast and keeps the screen open. Clicking row
        // 0 returns serial id -1 with the all-serials name.
        activity.listView.performItemClick(null, 3, 3);
        assertEquals("该车系是需要排除的，请选择另一个", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.listView.performItemClick(null, 0, 0);
        AscSelectCarResult result = resultOf(activity);
        assertEquals(-1, result.getSerialId());
        assertEquals("全部车系", result.getSerialEntity().getName());
    }

    @Test
    public void carDepthOpensCarsOfSerialAndReturnsCarWithSerial() throws Exception {
        // At car level, clicking a serial opens the car screen with request code 1. The car
        // screen's result is fed back, and the serial screen returns the car together with serial
        // 101 and brand 1.
        AscSelectSerialActivity serials = open(AscSelectSerialActivity.class, AscSelectCarParam.createCarLevel().setBrandId(1));
        waitFor(() -> !serials.adapter.isEmpty());
        serials.listView.performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult toCars = shadowOf(serials).getNextStartedActivityForResult();
        assertEquals(1, toCars.requestCode);

        AscSelectCarActivity cars = Robolectric.buildActivity(AscSelectCarActivity.class, toCars.intent).setup().get();
        waitFor(() -> cars.items != null);
        cars.listView.performItemClick(null, 1, 1);
        shadowOf(serials).receiveResult(toCars.intent, Activity.RESULT_OK, shadowOf(cars).getResultIntent());
        AscSelectCarResult result = resultOf(serials);
        assertEquals(101, result.getSerialEntity().getId());
        assertEquals("大众速腾 2019款 330TSI 双离合豪华型", result.getCarFullName());
        assertEquals(1, result.getBrandId());
    }

    @Test
    public void invalidParamClosesAndServerErrorOffersRetry() throws Exception {
        // No param extra, so the screen finishes during setup.
        assertTrue(Robolectric.buildActivity(AscSelectSerialActivity.class).setup().get().isFinishing());
        // Brand 99 makes the server fail. The message shows the retry text with loading hidden,
        // and clicking it shows loading again.
        AscSelectSerialActivity activity = open(AscSelectSerialActivity.class, AscSelectCarParam.createSerialLevel().setBrandId(99));
        TextView message = activity.findViewById(R.id.asc__message);
        waitFor(() -> message.getVisibility() == View.VISIBLE);
        assertEquals("加载失败，点击重试", message.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.asc__loading).getVisibility());
        message.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.asc__loading).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void groupHeaderStaysOnTopWhenScrolled() throws Exception {
        // NATIVE graphics mode lets list.draw produce real pixels for the colour check below.
        AscSelectSerialActivity activity = open(AscSelectSerialActivity.class, AscSelectCarParam.createSerialLevel().setBrandId(1));
        waitFor(() -> !activity.adapter.isEmpty());
        ListView list = activity.listView;
        // A 150 px high list scrolled so row 2 is first. The pixel at the right edge, 2 px down,
        // must have the group background colour, so a group header is drawn over the top of the
        // list.
        list.getLayoutParams().height = 150;
        list.requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list.setSelection(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(2, list.getFirstVisiblePosition());
        Bitmap bitmap = Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888);
        list.draw(new Canvas(bitmap));
        assertEquals(activity.getResources().getColor(R.color.asc__group_bg), bitmap.getPixel(list.getWidth() - 1, 2));
    }

    @Test
    public void resultFillsGapsFromOtherEntities() {
        // A car without a positive id gives only its serial id: brand id -1 and a null serial
        // name. Once the id is 10101, the brand id and serial abbreviation come from the car.
        AscSelectCarResult result = new AscSelectCarResult();
        AscCarEntity car = new AscCarEntity();
        car.setSerialId(101);
        car.setBrandId(1);
        car.setSerialName("速腾");
        result.setCarEntity(car);
        // a car without a positive id gives only its serial id
        assertEquals(101, result.getSerialId());
        assertEquals(-1, result.getBrandId());
        assertNull(result.getSerialName());
        car.setId(10101);
        assertEquals(1, result.getBrandId());
        assertEquals("速腾", result.getSerialNameAbbr());

        // The serial's brand name is prefixed to its name to form the abbreviation, and the empty
        // brand entity leaves the brand name to come from the serial.
        AscSerialEntity serial = new AscSerialEntity();
        serial.setId(103);
        serial.setName("朗逸");
        serial.setBrandName("大众");
        result.setSerialEntity(serial);
        result.setBrandEntity(new AscBrandEntity());
        assertEquals("大众朗逸", result.getSerialNameAbbr());
        assertEquals("大众", result.getBrandName());
    }

    /**
     * The position is rewound to 0 after writing; otherwise the CREATOR would read from the end of
     * the written data.
     */
    private static AscSelectCarParam roundTrip(AscSelectCarParam param) {
        Parcel parcel = Parcel.obtain();
        param.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return AscSelectCarParam.CREATOR.createFromParcel(parcel);
    }

    @Test
    public void paramParcelKeepsDataTypeCodesAndEmptiesNullList() {
        // ALL and PARALLEL_IMPORT survive the round trip, as does a one-id limited list. A null
        // data type comes back as NON_PARALLEL_IMPORT, and an unset limited list comes back empty,
        // not null.
        assertEquals(AscDataType.ALL, roundTrip(AscSelectCarParam.createCarLevel().setDataType(AscDataType.ALL)).getDataType());
        AscSelectCarParam parallel = roundTrip(AscSelectCarParam.createCarLevel().setDataType(AscDataType.PARALLEL_IMPORT)
                .setLimitedSerialIds(new ArrayList<>(Collections.singletonList(3L))));
        assertEquals(AscDataType.PARALLEL_IMPORT, parallel.getDataType());
        assertEquals(Collections.singletonList(3L), parallel.getLimitedSerialIds());
        AscSelectCarParam plain = roundTrip(AscSelectCarParam.createSerialLevel().setDataType(null));
        assertEquals(AscDataType.NON_PARALLEL_IMPORT, plain.getDataType());
        assertTrue(plain.getLimitedSerialIds().isEmpty());
    }
}
