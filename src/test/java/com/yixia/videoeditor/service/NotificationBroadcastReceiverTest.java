package com.yixia.videoeditor.service;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A notification broadcast makes sure the message service's next poll is booked. */
@RunWith(RobolectricTestRunner.class)
public class NotificationBroadcastReceiverTest {

    @Test
    public void aBroadcastBooksTheNextMessagePoll() {
        Application app = RuntimeEnvironment.getApplication();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        Intent poll = new Intent().setClassName(app, "com.yixia.videoeditor.service.MessageService");
        PendingIntent booked = PendingIntent.getService(app, 2, poll, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        if (booked != null) {
            alarms.cancel(booked);
            booked.cancel();
        }
        assertNull(PendingIntent.getService(app, 2, poll, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE));

        app.sendBroadcast(new Intent().setClass(app, NotificationBroadcastReceiver.class));
        ShadowLooper.idleMainLooper();

        PendingIntent next = PendingIntent.getService(app, 2, poll, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        assertTrue(shadowOf(alarms).getScheduledAlarms().stream().anyMatch(alarm -> next.equals(alarm.operation)));
    }
}
