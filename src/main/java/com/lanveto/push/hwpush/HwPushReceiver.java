/*
 * Receives push callbacks and forwards them to PushClient under code 3. Pass-through payload bytes
 * are decoded as UTF-8 into an HwMessage. A notification open or button click cancels that
 * notification and forwards its pushMsg extra marked to jump. A new token is reported as
 * registration success, and exceptions go to onReceiverErrMsg instead of propagating.
 */
package com.lanveto.push.hwpush;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.lanveto.push.IMessage;
import com.lanveto.push.L;
import com.lanveto.push.PushClient;
import com.huawei.hms.support.api.push.PushReceiver;

public class HwPushReceiver extends PushReceiver {
    public static final String TAG = "HwPush";

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        try {
            PushClient.shared().onReceiverMsgBefore(3, "");
            if (L.isDebug()) {
                L.d(TAG, "收到一条Push消息： " + new String(msg, "UTF-8"));
            }
            IMessage<String> message = new HwMessage();
            message.setMessage(new String(msg, "UTF-8"));
            PushClient.shared().onReceiverMsg(context, message);
        }catch (Throwable th){
            PushClient.shared().onReceiverErrMsg(3, th.toString());
        }
        // Returns false whether forwarding succeeded or failed.
        return false;
    }

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        // belongId is used only in the debug log.
        String belongId = extras.getString("belongId");
        if (L.isDebug()) {
            L.d(TAG, "获取token和belongId成功，token = " + token + ",belongId = " + belongId);
        }
        PushClient.shared().onRegisterSucc(3, token);
    }

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        if (Event.NOTIFICATION_OPENED.equals(event) || Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            PushClient.shared().onReceiverMsgBefore(3, "");
            try {
                int notifyId = extras.getInt("pushNotifyId", 0);
                // A pushNotifyId of 0, which is also the default when the extra is absent, skips
                // the cancel.
                if (0 != notifyId) {
                    NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    manager.cancel(notifyId);
                }
                if (L.isDebug()) {
                    String content = "收到通知附加消息： " + extras.getString("pushMsg");
                    Log.i(TAG, "收到通知栏消息点击事件,notifyId:" + notifyId);
                    L.d(TAG, content);
                }
                IMessage<String> message =new HwMessage();
                message.setMessage(extras.getString("pushMsg"));
                // Marked to jump, so HwMessage.getMsgBody parses pushMsg as a JSON array and
                // returns the first object's data field.
                message.setNowJump(true);
                PushClient.shared().onReceiverMsg(context, message);
            }catch (Throwable th){
                PushClient.shared().onReceiverErrMsg(3, th.toString());
            }
        }
        // The superclass still receives every event, the tap events handled above included.
        super.onEvent(context, event, extras);
    }

    @Override
    public void onPushState(Context context, boolean pushState) {
        // Only adds a debug log after the superclass has handled the state.
        super.onPushState(context, pushState);
        if (L.isDebug()) {
            L.d(TAG, "onPushState:" + pushState);
        }
    }
}
