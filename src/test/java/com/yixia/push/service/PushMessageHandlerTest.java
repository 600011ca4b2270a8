package com.yixia.push.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.umeng.message.entity.UMessage;
import com.yixia.videoeditor.home.ui.HomeActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A push the agent hands over while no one is signed in becomes a notification under its id that
 * opens the home screen with the push's type, task and action; a payload without an id is dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageHandlerTest {

    private static UMessage message(String actionV2) throws Exception {
        JSONObject custom = new JSONObject().put("taskid", "t9").put("action_v2", actionV2).put("dimension", "d1");
        JSONObject body = new JSONObject().put("title", "New video").put("text", "Watch it").put("custom", custom.toString());
        return new UMessage(new JSONObject().put("msg_id", "m1").put("body", body));
    }

    @Test
    public void pushBecomesANotificationOpeningHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();

        new PushMessageHandler(app).handleMessage(app, message("1**open**42"));

        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(42);
        assertEquals("New video", shadowOf(notification).getContentTitle());
        assertEquals("Watch it", shadowOf(notification).getContentText());
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("type", -1));
        assertEquals("t9", intent.getStringExtra("taskid"));
        assertEquals("1**open**42", intent.getStringExtra("action"));
        assertEquals("d1", intent.getStringExtra("dimension"));
    }

    @Test
    public void payloadWithoutNotificationIdIsDropped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();

        new PushMessageHandler(app).handleMessage(app, message("1**open"));

        assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).size());
    }

    @Test
    public void picturePushWithoutPictureBecomesAPlainNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UMessage message = message("1**open**42");
        message.builder_id = 2;

        new PushMessageHandler(app).handleMessage(app, message);

        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(42);
        assertEquals("Watch it", shadowOf(notification).getContentText());
    }
}
