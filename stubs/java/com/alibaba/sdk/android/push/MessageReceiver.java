// Stand-in for the Aliyun push SDK: the receiver of its broadcasts. No channel runs here; a
package com.alibaba.sdk.android.push;
// broadcast of one of its actions reaches the callback it names (the extras are the stand-in's:
// a message's "msgId", "title", "content"; an opened notification's "title", "summary", "extraMap").

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.Map;

public abstract class MessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        switch (String.valueOf(intent.getAction())) {
            case "com.alibaba.sdk.android.push.RECEIVE":
                CPushMessage message = new CPushMessage();
                message.setMessageId(intent.getStringExtra("msgId"));
                message.setTitle(intent.getStringExtra("title"));
                message.setContent(intent.getStringExtra("content"));
                onMessage(context, message);
                break;
            case "com.alibaba.push2.action.NOTIFICATION_OPENED":
                onNotificationOpened(context, intent.getStringExtra("title"), intent.getStringExtra("summary"),
                        intent.getStringExtra("extraMap"));
                break;
            case "com.alibaba.push2.action.NOTIFICATION_REMOVED":
                onNotificationRemoved(context, intent.getStringExtra("msgId"));
                break;
            default:
                break;
        }
    }

    protected void onMessage(Context context, CPushMessage message) {
    }

    protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
    }

    protected void onNotificationOpened(Context context, String title, String summary, String extraMap) {
    }

    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
    }

    protected void onNotificationReceivedInApp(Context context, String title, String summary,
                                               Map<String, String> extraMap, int openType, String openActivity,
                                               String openUrl) {
    }

    protected void onNotificationRemoved(Context context, String messageId) {
    }
}
