/*
 * Receives cloud-channel push callbacks and forwards them to PushClient under code 8. Pass-through
 * messages are wrapped as they arrive. For notifications that are opened, or clicked with no
 * action, the extraMap JSON is rebuilt into a fresh CPushMessage that is marked to jump now. Every
 * forwarding path calls onReceiverMsgBefore first and reports exceptions through onReceiverErrMsg
 * instead of throwing, while plain arrival, in-app receipt and removal are only logged.
 */
package com.lanveto.push.alipush;

import android.content.Context;

import com.lanveto.push.IMessage;
import com.lanveto.push.L;
import com.lanveto.push.PushClient;
import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AliMessageReceiver extends MessageReceiver {
    public static final String TAG = "AliPush";

    public AliMessageReceiver() {
    }

    @Override
    public void onMessage(Context context, CPushMessage cPushMessage) {
        L.e(TAG, "onMessage, messageId: " + cPushMessage.getMessageId() + ", title: " + cPushMessage.getTitle() + ", content:" + cPushMessage.getContent());
        // Runs before the message is built, so PushClient hears of the event even if wrapping or
        // handling then fails.
        PushClient.shared().onReceiverMsgBefore(8, "");
        try {
            IMessage<CPushMessage> message = new AliMessage();
            message.setMessage(cPushMessage);
            PushClient.shared().onReceiverMsg(context, message);
        } catch (Throwable e) {
            PushClient.shared().onReceiverErrMsg(8, e.toString());
        }
    }

    @Override
    public void onNotification(Context context, String s, String s1, Map<String, String> map) {
        // Arrival of a notification is logged only; nothing reaches PushClient until the user taps
        // it.
        L.e(TAG, "Receive notification, title: " + s + ", summary: " + s1 + ", extraMap: " + map);
    }

    @Override
    public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        L.e(TAG, "onNotificationOpened, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap);
        PushClient.shared().onReceiverMsgBefore(8, "");
        IMessage<CPushMessage> message = new AliMessage();
        // Stays null when extraMap is not valid JSON; the error is then reported and no message is
        // forwarded.
        JSONObject json = null;
        try {
            json = new JSONObject(extraMap);
        } catch (JSONException e) {
            PushClient.shared().onReceiverErrMsg(8, e.toString());
        }
        if (null != json) {
            try {
                // The notification ID key becomes the message ID and the data key's value becomes
                // the content; every other key in the map is dropped.
                String messageId = json.optString("_ALIYUN_NOTIFICATION_ID_");
                String data = json.optString("data");
                CPushMessage message1 = new CPushMessage();
                message1.setContent(data);
                message1.setMessageId(messageId);
                message.setMessage(message1);
                message.setNowJump(true);
                PushClient.shared().onReceiverMsg(context, message);
            } catch (Throwable e) {
                PushClient.shared().onReceiverErrMsg(8, e.toString());
            }
        }
    }

    @Override
    public void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        L.e(TAG, "onNotificationClickedWithNoAction, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap);
        PushClient.shared().onReceiverMsgBefore(8, "");
        IMessage<CPushMessage> message = new AliMessage();
        JSONObject json = null;
        try {
            json = new JSONObject(extraMap);
        } catch (JSONException e) {
            PushClient.shared().onReceiverErrMsg(8, e.toString());
        }
        if (null != json) {
            try {
                // Same rebuild as onNotificationOpened, so both tap callbacks reach PushClient in
                // the same form; a change to one should be mirrored in the other.
                String messageId = json.optString("_ALIYUN_NOTIFICATION_ID_");
                String data = json.optString("data");
                CPushMessage message1 = new CPushMessage();
                message1.setContent(data);
                message1.setMessageId(messageId);
                message.setMessage(message1);
                message.setNowJump(true);
                PushClient.shared().onReceiverMsg(context, message);
            } catch (Throwable e) {
                PushClient.shared().onReceiverErrMsg(8, e.toString());
            }
        }
    }

    @Override
    public void onNotificationReceivedInApp(Context context, String s, String s1, Map<String, String> map, int i, String s2, String s3) {
        // Logged only; notifications received while the app is in front are not forwarded.
        L.e(TAG, "onNotificationReceivedInApp, title: " + s + ", summary: " + s1 + ", extraMap:" + map + ", openType:" + i + ", openActivity:" + s2 + ", openUrl:" + s3);
    }

    @Override
    public void onNotificationRemoved(Context context, String s) {
        // Removal is only logged, so any cached entry in the presenter for this notification is
        // left in place.
        L.e(TAG, "onNotificationRemoved");
    }
}
