package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for Huawei's push receiver base, a device service that is not rebuilt here. It turns
 * its two broadcasts into calls: ACTION_TOKEN (extra "token") into onToken, ACTION_EVENT (extra
 * "event", an Event name) into onEvent; the intent's extras are handed on.
 */
public abstract class PushReceiver extends BroadcastReceiver {
    public static final String ACTION_TOKEN = "com.huawei.hms.support.api.push.TOKEN";
    public static final String ACTION_EVENT = "com.huawei.hms.support.api.push.EVENT";

    /**
     * Huawei's Event also has PLUGINRSP, and its receiver also offers onPushMsg and onPushState;
     * this stub leaves them out.
     */
    public enum Event {
        NOTIFICATION_OPENED,
        NOTIFICATION_CLICK_BTN
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        if (ACTION_TOKEN.equals(intent.getAction())) {
            onToken(context, extras.getString("token"), extras);
        } else if (ACTION_EVENT.equals(intent.getAction())) {
            try {
                onEvent(context, Event.valueOf(String.valueOf(extras.getString("event"))), extras);
            } catch (IllegalArgumentException ignored) {
                // not an event of this service
            }
        }
    }

    public void onToken(Context context, String token, Bundle extras) {
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }
}
