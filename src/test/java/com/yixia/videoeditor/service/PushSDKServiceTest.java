package com.yixia.videoeditor.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import stubserver.ApiServer;

/** The push service looks its channel up on the server; a failed look-up is not asked again. */
@RunWith(RobolectricTestRunner.class)
public class PushSDKServiceTest {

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
    public void asksAgainAfterAnAnsweredLookUp() throws Exception {
        ServiceController<PushSDKService> service = Robolectric.buildService(PushSDKService.class).create();
        startAndWait(service, 1);
        startAndWait(service, 2);
        assertEquals("POST /qm.php", server.requests().get(1));
    }

    @Test
    public void aFailedLookUpIsNotAskedAgain() throws Exception {
        server.failWith(500);
        ServiceController<PushSDKService> service = Robolectric.buildService(PushSDKService.class).create();
        startAndWait(service, 1);
        startAndWait(service, 2);
        assertEquals(1, server.requests().size());
    }

    private void startAndWait(ServiceController<PushSDKService> service, int startId) throws InterruptedException {
        service.startCommand(0, startId);
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
