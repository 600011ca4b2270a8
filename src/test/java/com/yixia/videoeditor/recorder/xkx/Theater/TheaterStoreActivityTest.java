package com.yixia.videoeditor.recorder.xkx.Theater;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.yixia.videoeditor.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.ApiServer;

/** The theater store when its categories fail to load and none are kept on the phone. */
@RunWith(RobolectricTestRunner.class)
public class TheaterStoreActivityTest {

    private ApiServer server;
    private ActivityController<TheaterStoreActivity> screen;

    @After
    public void stop() {
        screen.pause().stop().destroy();
        System.clearProperty("api.server");
        server.stop();
    }

    @Test
    public void aFailedLoadWithNothingKeptShowsTheNoDataView() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
        server.failWith(500);
        screen = Robolectric.buildActivity(TheaterStoreActivity.class).setup();
        View noData = screen.get().findViewById(R.id.nodata);
        for (int i = 0; i < 200 && noData.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(View.VISIBLE, noData.getVisibility());
        assertEquals(View.GONE, screen.get().findViewById(R.id.loading).getVisibility());
    }
}
