package com.lanveto.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.huawei.hms.support.api.push.PushReceiver;
import com.lanveto.push.alipush.AliMessageReceiver;
import com.lanveto.push.hwpush.HwPushReceiver;
import com.lanveto.push.vpush.PushMessageReceiverImpl;
import com.vivo.push.model.UPSNotificationMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Each channel's receiver, called as its SDK calls it, hands the message to the app's push view. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiversTest {

    @Test
    public void eachChannelsMessageReachesThePushView() {
        Context app = RuntimeEnvironment.getApplication();
        final List<IMessage> shown = new ArrayList<>();
        PushClient.shared().init(app, (context, message) -> shown.add(message));

        CPushMessage aliyun = new CPushMessage();
        aliyun.setMessageId("a1");
        aliyun.setContent("{\"type\":1}");
        new AliMessageReceiver().onMessage(app, aliyun);

        Bundle extras = new Bundle();
        extras.putString("pushMsg", "[{\"data\":\"{\\\"type\\\":2}\"}]");
        new HwPushReceiver().onEvent(app, PushReceiver.Event.NOTIFICATION_OPENED, extras);
        shadowOf(Looper.getMainLooper()).idle();

        UPSNotificationMessage vivo = new UPSNotificationMessage();
        vivo.setSkipContent("{\"type\":3}");
        new PushMessageReceiverImpl().onNotificationMessageClicked(app, vivo);

        assertEquals(3, shown.size());
        assertEquals(PushClient.TYPE_ALI, shown.get(0).getType());
        assertFalse(shown.get(0).nowJump());
        assertEquals("{\"type\":1}", shown.get(0).getMsgBody());
        assertEquals(PushClient.TYPE_HUAWEI, shown.get(1).getType());
        assertTrue(shown.get(1).nowJump());
        assertEquals("{\"type\":2}", shown.get(1).getMsgBody());
        assertEquals(PushClient.TYPE_VIVO, shown.get(2).getType());
        assertEquals("{\"type\":3}", shown.get(2).getMsgBody());
    }
}
