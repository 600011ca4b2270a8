package com.yixia.videoeditor.ui.record.xkx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.recorder.xkx.ThemeXKXListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.ApiServer;

/** A theme store page in the store: the server's themes of its category, three a row. */
@RunWith(RobolectricTestRunner.class)
public class ThemeXKXFragmentTest {

    private ApiServer server;
    private ActivityController<ThemeXKXListActivity> screen;

    @After
    public void stop() {
        screen.pause().stop().destroy();
        System.clearProperty("api.server");
        server.stop();
    }

    @Test
    public void theCategorysThemesShowThreeARow() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
        screen = Robolectric.buildActivity(ThemeXKXListActivity.class).setup();
        ThemeXKXFragment page = new ThemeXKXFragment(1, "61");
        screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        page.ensureLoaded();
        ListView list = (ListView) page.getView().findViewById(android.R.id.list);
        for (int i = 0; i < 200 && page.getCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, page.getCount());
        assertEquals(View.VISIBLE, list.getVisibility());
        View last = page.getView(1, null, list);
        assertEquals("Snow", ((TextView) last.findViewById(R.id.name1)).getText().toString());
        assertEquals(View.INVISIBLE, last.findViewById(R.id.layout2).getVisibility());
        View first = page.getView(0, null, list);
        assertEquals("Rain", ((TextView) first.findViewById(R.id.name3)).getText().toString());
        assertTrue(server.requests().contains("GET /m/theme_list.json"));
    }
}
