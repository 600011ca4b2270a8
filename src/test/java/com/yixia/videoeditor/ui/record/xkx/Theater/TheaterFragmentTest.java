package com.yixia.videoeditor.ui.record.xkx.Theater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.recorder.xkx.Theater.TheaterStoreActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.ApiServer;

/** A theater page in the theater store: with nothing kept on the phone it shows the server's themes. */
@RunWith(RobolectricTestRunner.class)
public class TheaterFragmentTest {

    private ApiServer server;
    private ActivityController<TheaterStoreActivity> screen;

    @After
    public void stop() {
        screen.pause().stop().destroy();
        System.clearProperty("api.server");
        server.stop();
    }

    @Test
    public void withNothingKeptTheServersThemesShowThreeARow() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
        screen = Robolectric.buildActivity(TheaterStoreActivity.class).setup();
        TheaterFragment page = new TheaterFragment(1, 61);
        screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        for (int i = 0; i < 200 && page.getCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        ListView list = (ListView) page.getView().findViewById(android.R.id.list);
        assertEquals(2, page.getCount());
        assertEquals("Rain", ((TextView) page.getView(0, null, list).findViewById(R.id.name3)).getText().toString());
        View last = page.getView(1, null, list);
        assertEquals("Snow", ((TextView) last.findViewById(R.id.name1)).getText().toString());
        assertEquals(View.INVISIBLE, last.findViewById(R.id.layout2).getVisibility());
        assertTrue(server.requests().contains("GET /m/theme_list.json"));
    }
}
