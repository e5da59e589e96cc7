/*
 * The entry point for push. It stores and uploads the push token, opens a push's target and
 * reports push status. handlePushOpened tries the showAction scheme and then showUrl, records the
 * pid in a stored group of opened pids and tells NotificationOpenReceiver by broadcast. Uploads go
 * through post, which runs on the CallalinConfig executor and only logs the outcome.
 */
package cn.callalin.android.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.callalin.android.core.api.CallalinApi;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.navigation.CallalinSchemeHelper;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.android.push.data.PushData;
import cn.callalin.android.push.data.PushToken;
import cn.callalin.android.push.data.StringRespBean;
import cn.callalin.android.push.kvstore.KVStoreOperation;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * push的入口：保存并上报token，打开push的目标并上报push状态
 */
public class PushManager {
    private static final String TAG = "PushManager";

    /**
     * 已经打开过的push的pid
     */
    private static final String OPENED_GROUP = "__opened_push__";

    /**
     * Created eagerly, and both getInstance overloads return this object.
     */
    private static final PushManager instance = new PushManager();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return instance;
    }

    /**
     * 数据都保存在CallalinConfig的Application里
     */
    public static PushManager getInstance(Context context) {
        return instance;
    }

    /**
     * 打开push的目标：先showAction，打不开再showUrl
     */
    public PushStatus handlePushOpened(Activity activity, PushData pushData) {
        // A null or empty pid becomes an empty list, which makes reopen false whatever the stored
        // group holds.
        List<String> pid = StringUtils.isEmpty(pushData.getPid())
                ? Collections.emptyList() : Collections.singletonList(pushData.getPid());
        KVStoreOperation opened = KVStoreOperation.create(KVStoreOperation.ValueOperationType.ADD, OPENED_GROUP, pid);
        // Read before execute(), so it reflects the stored group as it was before this open.
        boolean reopen = !pid.isEmpty() && opened.isSatisfied();
        // showUrl is tried only when showAction fails, and if both fail nothing is stored or
        // broadcast and ILLEGAL is returned.
        if (!CallalinSchemeHelper.navigateTo(pushData.getShowAction())
                && !CallalinSchemeHelper.navigateTo(pushData.getShowUrl())) {
            return PushStatus.ILLEGAL;
        }
        // The pid is stored only after a navigation has succeeded.
        opened.execute();
        // setPackage keeps the broadcast inside this app, and its action is the first action of
        // NotificationOpenReceiver.openFilter.
        activity.sendBroadcast(new Intent(NotificationOpenReceiver.openFilter.getAction(0))
                .setPackage(activity.getPackageName()));
        return reopen ? PushStatus.REOPEN : PushStatus.OPEN;
    }

    public void reportPushStatus(PushData pushData, PushStatus status) {
        Map<String, String> params = new HashMap<>();
        // A null pid or requestId is left out of the params, and the status is sent by its enum
        // name, such as OPEN.
        if (pushData.getPid() != null) {
            params.put("pid", pushData.getPid());
        }
        if (pushData.getRequestId() != null) {
            params.put("requestId", pushData.getRequestId());
        }
        params.put("status", status.name());
        post("/api/push/status", params);
    }

    public void onTokenReceived(PushToken pushToken) {
        // Saved locally before the upload, so the token is kept even if the request fails.
        PushPreferences.savePushProviderAndToken(pushToken.getProvider(), pushToken.getToken());
        Map<String, String> params = new HashMap<>();
        params.put("provider", pushToken.getProvider());
        params.put("token", pushToken.getToken());
        post("/api/push/token", params);
    }

    private static void post(final String path, final Map<String, String> params) {
        // Runs through CallalinConfig.execute rather than on the caller's thread, and a failure is
        // only logged, never rethrown or retried.
        CallalinConfig.execute(() -> {
            try {
                StringRespBean resp = CallalinApi.post(path, params).getData(StringRespBean.class);
                LogUtils.d(TAG, path + " value:" + (resp == null ? null : resp.value));
            } catch (Exception e) {
                LogUtils.e(TAG, path + " fail", e);
            }
        });
    }
}
