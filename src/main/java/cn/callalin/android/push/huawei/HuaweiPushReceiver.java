/*
 * Receives callbacks from the Huawei HMS push library. A tap on a notification or on one of its
 * buttons cancels that notification. A new token is wrapped as a "huawei" PushToken, marked as
 * coming from the callback, and passed to PushManager.onTokenReceived.
 */
package cn.callalin.android.push.huawei;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.android.push.PushManager;
import cn.callalin.android.push.data.PushToken;

import com.huawei.hms.support.api.push.PushReceiver;

/**
 * 华为Push相关回调
 */
public class HuaweiPushReceiver extends PushReceiver {

    @Override
    public void onEvent(Context context, PushReceiver.Event event, Bundle extras) {
        // The library's own handling runs before the notification is cancelled.
        super.onEvent(context, event, extras);
        if (PushReceiver.Event.NOTIFICATION_OPENED.equals(event)
                || PushReceiver.Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            // 点击推送消息、推送消息栏上的按钮
            int pushNotifyId = extras.getInt("pushNotifyId", 0);
            // 0 is the default when the extras lack "pushNotifyId", and in that case nothing is
            // cancelled.
            if (pushNotifyId != 0) {
                NotificationManager manager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);// 拿到NotificationManager对象
                manager.cancel(pushNotifyId);// 移除通知栏消息
            }
        }
    }

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        // Null or empty tokens are only logged and never reach PushManager.
        if (StringUtils.isNotEmpty(token)) {
                PushToken pushToken = new PushToken(token, "huawei");
                pushToken.setFromCallback(true);
                PushManager.getInstance().onTokenReceived(pushToken);
                LogUtils.e("HuaweiPushReceiver", "huawei PushToken =  " + token);
        }else {
            LogUtils.e("HuaweiPushReceiver", "token empty");
        }
    }
}
