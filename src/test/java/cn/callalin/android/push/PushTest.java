/*
 * Tests the push flow against a StubServer. PushActivity is opened with push extras; it starts the
 * target, finishes and reports the opening, which the test reads back by polling
 * /api/push/records. Huawei token and event broadcasts reach the app's receivers, which store and
 * upload the token and cancel a clicked notification. The first opening is marked in the
 * __notification_open__ preferences.
 */
package cn.callalin.android.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.huawei.hms.support.api.push.PushReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.callalin.android.core.api.CallalinApi;
import cn.callalin.android.push.activity.PushActivity;
import cn.callalin.android.push.data.PushData;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the push, returns the intent that it started. */
    private static Intent open(Intent intent) {
        // Builds the activity and runs the looper so its posted work completes. It then requires
        // that the activity finished and returns the intent it started, or null when it started
        // none.
        PushActivity activity = Robolectric.buildActivity(PushActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    private static PushData push(String pid, String showAction) {
        PushData data = new PushData();
        data.setPid(pid);
        data.setShowAction(showAction);
        return data;
    }

    /** Waits until the push server has recorded count tokens or reports. */
    private static JSONArray records(String key, int count) throws Exception {
        // Polls up to 100 times, 50 ms apart, about 5 s in all, because reports and token uploads
        // arrive from background work. The tests read index 0 as the earliest entry.
        for (int i = 0; i < 100; i++) {
            JSONArray records = CallalinApi.get("/api/push/records", null).getJsonObject()
                    .getJSONObject("data").getJSONArray(key);
            if (records.size() >= count) {
                return records;
            }
            Thread.sleep(50);
        }
        throw new AssertionError(key + " not recorded");
    }

    private boolean openingRecorded() {
        return context.getSharedPreferences("__notification_open__", Context.MODE_PRIVATE).contains("__first_time__");
    }

    private void broadcast(Intent intent) {
        // setPackage limits the broadcast to this app's own receivers, and idling the looper
        // delivers it before the assertions run.
        context.sendBroadcast(intent.setPackage(context.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void openingAPushOpensItsTargetReportsItAndRecordsTheFirstOpening() throws Exception {
        Intent intent = new Intent().putExtra("_push_data", push("p1", "callalin://article?id=1"));
        assertEquals("callalin://article?id=1", open(intent).getDataString());
        // The same push opened twice is reported first as OPEN, then as REOPEN.
        assertEquals("callalin://article?id=1", open(intent).getDataString());
        JSONArray reports = records("reports", 2);
        assertEquals("p1", reports.getJSONObject(0).getString("pid"));
        assertEquals("OPEN", reports.getJSONObject(0).getString("status"));
        assertEquals("REOPEN", reports.getJSONObject(1).getString("status"));
        assertTrue(openingRecorded());
    }

    @Test
    public void providerExtrasAreReadAndAPushWithoutTargetIsIllegal() throws Exception {
        // Without _push_data the activity reads the provider extras and takes the target from
        // showUrl.
        Intent huawei = new Intent().putExtra("_push_provider", "huawei").putExtra("pid", "p2")
                .putExtra("showUrl", "http://m.example/p2");
        assertEquals("http://m.example/p2", open(huawei).getDataString());
        // A push with no show action starts nothing and is reported with status ILLEGAL.
        assertNull(open(new Intent().putExtra("_push_data", push("p3", null))));
        JSONArray reports = records("reports", 2);
        assertEquals("p2", reports.getJSONObject(0).getString("pid"));
        assertEquals("ILLEGAL", reports.getJSONObject(1).getString("status"));
    }

    @Test
    public void aMissingOrUnreadablePushJustFinishesAndOtherActionsAreNoOpening() {
        assertNull(open(new Intent()));
        // A _push_data holding a plain string instead of a PushData cannot be read, so the
        // activity just finishes.
        assertNull(open(new Intent().putExtra("_push_data", "p4")));
        // A receiver intent with any other action must leave no first-opening mark.
        new NotificationOpenReceiver().onReceive(context, new Intent("other"));
        assertFalse(openingRecorded());
    }

    @Test
    public void aHuaweiTokenIsStoredAndUploadedAndAClickCancelsTheNotification() throws Exception {
        // The stored token still reads empty after an empty token; only the later hw-1 token sets
        // the provider to huawei and is uploaded.
        broadcast(new Intent(PushReceiver.ACTION_TOKEN).putExtra("token", ""));
        assertEquals("", PushPreferences.getPushToken());
        broadcast(new Intent(PushReceiver.ACTION_TOKEN).putExtra("token", "hw-1"));
        assertEquals("huawei", PushPreferences.getPushProvider());
        assertEquals("hw-1", PushPreferences.getPushToken());
        assertEquals("hw-1", records("tokens", 1).getJSONObject(0).getString("token"));

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 7 is posted and then named as pushNotifyId in the NOTIFICATION_OPENED
        // event, which cancels it.
        manager.notify(7, new Notification());
        broadcast(new Intent(PushReceiver.ACTION_EVENT).putExtra("event", "NOTIFICATION_OPENED").putExtra("pushNotifyId", 7));
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }
}
