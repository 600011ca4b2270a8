package com.yixia.videoeditor.message.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListAdapter;

import com.yixia.videoeditor.po.POMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.ApiServer;

/** The notification screen lists the notices the server holds. */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    private ApiServer server;
    private ActivityController<MessageActivity> screen;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
    }

    @After
    public void tearDown() {
        screen.pause().stop().destroy();
        System.clearProperty("api.server");
        server.stop();
    }

    @Test
    public void showsTheServersNotices() throws Exception {
        screen = Robolectric.buildActivity(MessageActivity.class).setup();
        ListAdapter list = (ListAdapter) screen.get().getSupportFragmentManager().getFragments().get(0);
        for (int i = 0; i < 60 && list.getCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(server.store().channels.size(), list.getCount());
        assertEquals(server.store().channels.get(0).name, ((POMessage) list.getItem(0)).content);
    }
}
