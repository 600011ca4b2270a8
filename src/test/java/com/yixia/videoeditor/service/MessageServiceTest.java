package com.yixia.videoeditor.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.commom.preference.PreferenceUtils;
import com.yixia.videoeditor.po.POUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ApiServer;

/** The Application starts the message service; started, it asks the server for the user's new counts and hands them to the Application. */
@RunWith(RobolectricTestRunner.class)
public class MessageServiceTest {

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
    public void theUsersNewFansReachTheApplication() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent messages = null;
        for (Intent started : shadowOf(app).getAllStartedServices()) {
            if (started.getComponent() != null && MessageService.class.getName().equals(started.getComponent().getClassName())) {
                messages = started;
            }
        }
        assertNotNull(messages);
        PreferenceUtils.prefs(app, POUser.TOKEN.USERINFO.toString()).edit()
                .putString(POUser.TOKEN.TOKEN_YIXIA.toString(), "tk-u1001").commit();
        Robolectric.buildService(MessageService.class, messages).create().startCommand(0, 1);
        for (int i = 0; i < 200 && VideoApplication.createDirectories().remindInfo == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, VideoApplication.createDirectories().remindInfo.fans.cnt);
        assertEquals("4|3|1", PreferenceUtils.getString("videoFunctionMainTypes", "")); // the capture menu's buttons
    }
}
