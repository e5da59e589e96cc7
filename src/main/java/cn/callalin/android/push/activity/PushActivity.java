/*
 * Screen launched when a push notification is tapped, shown without any UI. onCreate rebuilds a
 * PushData from the launching intent, passes it to PushManager.handlePushOpened, reports
 * statistics and the returned status, then finishes. parsePushData also sets the pushProvider
 * field from the "_push_provider" extra, and onCreate passes that field to reportPushOpened, so
 * parsing must run first.
 */
package cn.callalin.android.push.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.core.utils.StatisticsUtils;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.android.push.PushManager;
import cn.callalin.android.push.PushPreferences;
import cn.callalin.android.push.PushStatus;
import cn.callalin.android.push.data.PushData;

import java.util.HashMap;
import java.util.Map;

/**
 * 推送通知点击后的中转Activity
 */
public class PushActivity extends CallalinActivity {
    public static final String TAG = PushActivity.class.getName();
    /**
     * Used when the intent has no "_push_provider" extra; parsePushData overwrites it otherwise.
     */
    private String pushProvider = "xiaomi";

    @Override
    public String getStatName() {
        return "推送中转";
    }

    /**
     * 上报推送消息被打开的统计事件
     */
    private void reportPushOpened(final PushData pushData, final String pushProvider, PushStatus status) {
        // Stays null unless a pid exists; then it holds {"common": {"str1": pid}} and is sent with
        // every event below.
        Map<String, Object> paramsMap = null;
        if (StringUtils.isNotEmpty(pushData.getPid())) {
            paramsMap = new HashMap<>();

            HashMap<String, Object> statsMap = new HashMap<>();
            statsMap.put("str1", pushData.getPid());
            paramsMap.put("common", statsMap);
        }
        // A tap arriving through "xiaomi" while the stored main provider is a different one counts
        // as a backup-channel open. For example, a stored "huawei" gives "BackupMipush message
        // opened In huawei"; every other case gives "<provider> message opened".
        if ("xiaomi".equals(pushProvider)
                && !TextUtils.equals("xiaomi", PushPreferences.getPushProvider())) {
            StatisticsUtils.onEvent("core", String.format("BackupMipush message opened In %s", PushPreferences.getPushProvider()), paramsMap, 0L);
        } else {
            StatisticsUtils.onEvent("core", String.format("%s message opened", pushProvider), paramsMap, 0L);
        }

        // The generic event is sent for every open, whatever the provider, before the status goes
        // to PushManager.
        StatisticsUtils.onEvent("core", "push message opened", paramsMap, 0L);
        PushManager.getInstance(getApplicationContext()).reportPushStatus(pushData, status);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        PushData pushData = parsePushData(intent);
        // A missing or unreadable payload ends the activity without reporting anything.
        if (pushData == null) {
            finish();
            return;
        }
        PushStatus status = PushManager.getInstance(getApplicationContext()).handlePushOpened(this, pushData);
        reportPushOpened(pushData, pushProvider, status);
        finish();
    }

    @Nullable
    private PushData parsePushData(Intent intent) {
        try {
            PushData pushData;
            if (intent.hasExtra("_push_provider")) {
                pushProvider = getIntent().getStringExtra("_push_provider");
            }
            // For "oppo" and "huawei", in any letter case, the payload arrives as separate string
            // extras; every other provider must supply a serialized PushData under "_push_data".
            if ("oppo".equalsIgnoreCase(pushProvider)
                    || "huawei".equalsIgnoreCase(pushProvider)) {
                // 首先填充到PushData
                pushData = new PushData();
                pushData.setDataContent(intent.getStringExtra("data"));
                pushData.setPid(intent.getStringExtra("pid"));
                pushData.setSuffix(intent.getStringExtra("suffix"));
                pushData.setShowAction(intent.getStringExtra("showAction"));
                pushData.setShowUrl(intent.getStringExtra("showUrl"));
                pushData.setRequestId(intent.getStringExtra("_request_id"));
                pushData.setMcUrl(intent.getStringExtra("_mc_url"));
            } else {
                // An object of another type under this key throws ClassCastException, which the
                // catch turns into a null result.
                pushData = (PushData) intent.getSerializableExtra("_push_data");
            }
            return pushData;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return null;
    }
}
