package com.yixia.videoeditor.ui.record.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.dao.BeanDao;
import com.yixia.videoeditor.po.cache.POCacheMv;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import stubserver.ApiServer;

/** An MV store page in the store: the cached MVs of its category first, then the server's, three a row. */
@RunWith(RobolectricTestRunner.class)
public class ThemeFragmentTest {

    private ApiServer server;
    private ActivityController<ThemeListActivity2> screen;

    @After
    public void stop() {
        screen.pause().stop().destroy();
        System.clearProperty("api.server");
        server.stop();
    }

    private ThemeFragment open(String category) throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThemeListActivity2.class).putExtra("type", 15);
        screen = Robolectric.buildActivity(ThemeListActivity2.class, intent).setup();
        ThemeFragment page = new ThemeFragment(1, category);
        screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page;
    }

    private static void waitFor(ThemeFragment page, int rows) throws Exception {
        for (int i = 0; i < 200 && page.getCount() != rows; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theServersThemesReplaceTheCachedOnes() throws Exception {
        POCacheMv cached = new POCacheMv();
        cached.type = "61";
        cached.name = "Kept";
        cached.folder_name = "kept";
        new BeanDao<POCacheMv>().save(Collections.singletonList(cached));
        ThemeFragment page = open("61");
        waitFor(page, 1);
        ListView list = (ListView) page.getView().findViewById(android.R.id.list);
        assertEquals("Kept", ((TextView) page.getView(0, null, list).findViewById(R.id.name1)).getText().toString());

        page.loadRemoteThemes();
        waitFor(page, 2);

        assertEquals(2, page.getCount());
        View first = page.getView(0, null, list);
        assertEquals("Old Film", ((TextView) first.findViewById(R.id.name1)).getText().toString());
        assertEquals(View.INVISIBLE, page.getView(1, null, list).findViewById(R.id.layout2).getVisibility());
        assertTrue(server.requests().contains("GET /m/theme_list.json"));
    }
}
