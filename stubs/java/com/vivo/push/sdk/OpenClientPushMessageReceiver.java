// Stand-in for the vivo push SDK: the receiver of its broadcasts. No vivo system runs here; its
package com.vivo.push.sdk;
// action reaches the callbacks (the extras are the stand-in's: "regId" a registration, else a
// tapped notification's "msgId" and "skipContent").

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;

public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!"com.vivo.pushclient.action.RECEIVE".equals(intent.getAction())) {
            return;
        }
        if (intent.hasExtra("regId")) {
            onReceiveRegId(context, intent.getStringExtra("regId"));
            return;
        }
        UPSNotificationMessage message = new UPSNotificationMessage();
        message.setMsgId(intent.getLongExtra("msgId", 0));
        message.setSkipContent(intent.getStringExtra("skipContent"));
        onNotificationMessageClicked(context, message);
    }

    public void onReceiveRegId(Context context, String regId) {
    }

    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
    }
}
