package com.lanveto.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Each channel's broadcast, as its SDK delivers it to the manifest's receiver, brings the message to the app's push view. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiversTest {

    @Test
    public void eachChannelsMessageReachesThePushView() {
        Context app = RuntimeEnvironment.getApplication();
        final List<IMessage> shown = new ArrayList<>();
        PushClient.shared().init(app, (context, message) -> shown.add(message));

        app.sendBroadcast(new Intent("com.alibaba.sdk.android.push.RECEIVE")
                .putExtra("msgId", "a1").putExtra("content", "{\"type\":1}"));
        shadowOf(Looper.getMainLooper()).idle();
        app.sendBroadcast(new Intent("com.huawei.android.push.intent.CLICK")
                .putExtra("pushMsg", "[{\"data\":\"{\\\"type\\\":2}\"}]"));
        app.sendBroadcast(new Intent("com.huawei.android.push.intent.REGISTRATION").putExtra("device_token", "t3"));
        shadowOf(Looper.getMainLooper()).idle();
        app.sendBroadcast(new Intent("com.vivo.pushclient.action.RECEIVE").putExtra("skipContent", "{\"type\":3}"));
        shadowOf(Looper.getMainLooper()).idle();
        app.sendBroadcast(new Intent("com.alibaba.push2.action.NOTIFICATION_OPENED")
                .putExtra("extraMap", "{\"_ALIYUN_NOTIFICATION_ID_\":\"n4\",\"data\":\"{\\\"type\\\":4}\"}"));
        app.sendBroadcast(new Intent("com.huawei.android.push.intent.RECEIVE").putExtra("msg_data", "{\"type\":5}"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(5, shown.size());
        assertEquals(PushClient.TYPE_ALI, shown.get(0).getType());
        assertFalse(shown.get(0).nowJump());
        assertEquals("{\"type\":1}", shown.get(0).getMsgBody());
        assertEquals(PushClient.TYPE_HUAWEI, shown.get(1).getType());
        assertTrue(shown.get(1).nowJump());
        assertEquals("{\"type\":2}", shown.get(1).getMsgBody());
        assertEquals(PushClient.TYPE_VIVO, shown.get(2).getType());
        assertEquals("{\"type\":3}", shown.get(2).getMsgBody());
        assertTrue(shown.get(3).nowJump());
        assertEquals("{\"type\":4}", shown.get(3).getMsgBody());
        assertFalse(shown.get(4).nowJump());
        assertEquals("{\"type\":5}", shown.get(4).getMsgBody());
        assertEquals("t3", PushClient.shared().getToken(PushClient.TYPE_HUAWEI));
    }
}
