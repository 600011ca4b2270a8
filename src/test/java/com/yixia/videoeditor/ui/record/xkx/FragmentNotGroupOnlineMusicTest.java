package com.yixia.videoeditor.ui.record.xkx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.recorder.xkx.MusicGroupXKXActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.ApiServer;

/** The online music page in the music store: the server's tunes, each a row with its download button. */
@RunWith(RobolectricTestRunner.class)
public class FragmentNotGroupOnlineMusicTest {

    private ApiServer server;
    private ActivityController<MusicGroupXKXActivity> screen;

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
        screen = Robolectric.buildActivity(MusicGroupXKXActivity.class).setup();
        FragmentNotGroupOnlineMusic page = new FragmentNotGroupOnlineMusic(1, 16);
        screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        page.loadOnlineMusic();
        for (int i = 0; i < 200 && page.getCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        ListView list = (ListView) page.getView().findViewById(android.R.id.list);
        assertEquals(2, page.getCount());
        assertEquals(View.VISIBLE, list.getVisibility());
        View row = page.getView(1, null, list);
        assertEquals("City Lights", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.imgProgress).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.video_seek_bar).getVisibility());
        assertTrue(server.requests().contains("GET /m/music_list.json"));
    }
}
