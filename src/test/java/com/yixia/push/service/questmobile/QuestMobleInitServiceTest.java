package com.yixia.push.service.questmobile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.q.Qt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ApiServer;

/** The QuestMobile service reports the APK's channel and starts the SDK with the channel the server answers. */
@RunWith(RobolectricTestRunner.class)
public class QuestMobleInitServiceTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
        Qt.channel = null;
    }

    @After
    public void tearDown() {
        System.clearProperty("api.server");
        server.stop();
    }

    @Test
    public void startsTheSdkWithTheServersChannel() throws Exception {
        Robolectric.buildService(QuestMobleInitService.class).create().startCommand(0, 1);
        for (int i = 0; i < 200 && Qt.channel == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("qm_store_main", Qt.channel);
    }
}
