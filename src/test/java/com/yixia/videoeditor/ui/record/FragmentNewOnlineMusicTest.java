package com.yixia.videoeditor.ui.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.recorder.ui.VideoPreviewMusicActivity2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.ApiServer;

/** The online music page in the music picker: the server's tunes, each a row to play or download. */
@RunWith(RobolectricTestRunner.class)
public class FragmentNewOnlineMusicTest {

    private ApiServer server;
    private ActivityController<VideoPreviewMusicActivity2> screen;

    @After
    public void stop() {
        screen.pause().stop().destroy();
        System.clearProperty("api.server");
        server.stop();
    }

    @Test
    public void theServersTunesBecomeRows() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
        screen = Robolectric.buildActivity(VideoPreviewMusicActivity2.class).setup();
        FragmentNewOnlineMusic page = new FragmentNewOnlineMusic(1, "39", null);
        screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        page.loadOnlineMusic();
        for (int i = 0; i < 200 && page.getCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        ListView list = (ListView) page.getView().findViewById(android.R.id.list);
        assertEquals(2, page.getCount());
        View row = page.getView(0, null, list);
        assertEquals("Morning Walk", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.imgProgress).getVisibility());
        assertTrue(server.requests().contains("GET /m/music_list.json"));
    }

    @Test
    public void theTabsCountTheTunesNewerThanTheAppHolds() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
        screen = Robolectric.buildActivity(VideoPreviewMusicActivity2.class).setup();
        android.support.v4.view.ViewPager pager = screen.get().findViewById(R.id.viewpager);
        for (int i = 0; i < 200 && pager.getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, screen.get().getNewCount(0));
        assertEquals(0, screen.get().getNewCount(1));
    }
}
