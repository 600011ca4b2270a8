package com.yixia.videoeditor.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import com.yixia.videoeditor.timingtask.BroadCastReceivers.AlarmReceiver;

import stubserver.ApiServer;

/** The Application starts the push service as it sets up, and books a daily alarm that starts it again; started, the service asks the server. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationPushStartTest {

    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
    }

    @After
    public void stopServer() {
        System.clearProperty("api.server");
        server.stop();
    }

    @Test
    public void theApplicationStartsThePushService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent push = null;
        for (Intent started : shadowOf(app).getAllStartedServices()) {
            if (started.getComponent() != null && PushSDKService.class.getName().equals(started.getComponent().getClassName())) {
                push = started;
            }
        }
        assertNotNull(push);
        Robolectric.buildService(PushSDKService.class, push).create().startCommand(0, 1);
        for (int i = 0; i < 100 && server.requests().isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("POST /qm.php", server.requests().get(0));
    }

    @Test
    public void theDailyAlarmTheApplicationBooksStartsThePushServiceAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        Intent fired = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            Intent booked = alarm.operation == null ? null : shadowOf(alarm.operation).getSavedIntent();
            if (booked != null && booked.getComponent() != null
                    && AlarmReceiver.class.getName().equals(booked.getComponent().getClassName())) {
                assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
                fired = booked;
            }
        }
        assertNotNull(fired);
        while (shadowOf(app).getNextStartedService() != null) {
            // the services the Application started
        }
        new AlarmReceiver().onReceive(app, fired);
        assertEquals(PushSDKService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
