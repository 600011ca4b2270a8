// Stand-in for the Huawei HMS SDK: the receiver of HMS push broadcasts. No HMS runs here; a
package com.huawei.hms.support.api.push;
// broadcast of one of its actions reaches the callback it names (the extras are the stand-in's:
// "device_token" and "msg_data" as text, a click's extras handed on as they are, "push_state").

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class PushReceiver extends BroadcastReceiver {
    public enum Event {
        NOTIFICATION_OPENED, NOTIFICATION_CLICK_BTN, PLUGINRSP
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        switch (String.valueOf(intent.getAction())) {
            case "com.huawei.android.push.intent.REGISTRATION":
                onToken(context, extras.getString("device_token"), extras);
                break;
            case "com.huawei.android.push.intent.RECEIVE":
                onPushMsg(context, extras.getString("msg_data", "").getBytes(java.nio.charset.StandardCharsets.UTF_8), extras);
                break;
            case "com.huawei.android.push.intent.CLICK":
                onEvent(context, Event.NOTIFICATION_OPENED, extras);
                break;
            case "com.huawei.intent.action.PUSH_STATE":
                onPushState(context, extras.getBoolean("push_state"));
                break;
            default:
                break;
        }
    }

    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        return false;
    }

    public void onToken(Context context, String token, Bundle extras) {
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }

    public void onPushState(Context context, boolean pushState) {
    }
}
