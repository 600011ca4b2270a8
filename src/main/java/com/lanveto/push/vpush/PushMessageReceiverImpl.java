/*
 * Turns a tap on a vivo push notification into an app message. The notification's skip content
 * goes into a new VivoMessage marked for an immediate jump, and that message is handed to the
 * shared PushClient. Any failure is reported to PushClient instead. The registration id reaches
 * the app through VivoMessagePrensenter.init, not through this receiver.
 */
package com.lanveto.push.vpush;

import android.content.Context;

import com.lanveto.push.IMessage;
import com.lanveto.push.L;
import com.lanveto.push.PushClient;
import com.lanveto.util.Unobfuscatable;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

public class PushMessageReceiverImpl extends OpenClientPushMessageReceiver implements Unobfuscatable {
    public static final String TAG = "VivoPush";

    @Override
    public void onReceiveRegId(Context context, String regId) {

    }

    /**
     * 用户在通知栏上点击回调
     *
     * @param context
     * @param msg
     */
    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
        try {
            String customContentString = msg.getSkipContent();
            if (L.isDebug()) {
                L.d(TAG, "通知点击 msgId " + msg.getMsgId() + " ;customContent=" + customContentString);
            }
            IMessage<String> pushMsg = new VivoMessage();
            pushMsg.setMessage(customContentString);
            pushMsg.setNowJump(true);
            PushClient.shared().onReceiverMsg(context, pushMsg);
        } catch (Throwable t) {
            // Any Throwable is caught here, including one from a null msg, so the SDK callback
            // never throws. The error text is reported under 13, the same value
            // VivoMessage.getType returns.
            PushClient.shared().onReceiverErrMsg(13, t.toString());
        }
    }
}
