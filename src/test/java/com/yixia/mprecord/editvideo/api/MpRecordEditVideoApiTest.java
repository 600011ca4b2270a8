package com.yixia.mprecord.editvideo.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.yixia.mprecord.po.MpRecordMusic;
import com.yixia.mprecord.po.MpRecordNetFilter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.ApiServer;
import tv.garvoza.play.LiveServer;

/** The edit screen lists the music and filters the server offers. */
@RunWith(RobolectricTestRunner.class)
public class MpRecordEditVideoApiTest {

    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = LiveServer.start();
    }

    @After
    public void stopServer() {
        LiveServer.stop(server);
    }

    @Test
    public void musicAndAPageOfFiltersComeFromTheServer() throws Exception {
        final List<List<MpRecordMusic>> music = new ArrayList<>();
        final List<List<MpRecordNetFilter>> filters = new ArrayList<>();
        MpRecordEditVideoApi api = new MpRecordEditVideoApi();
        api.getMusics("token", 36).subscribe(music::add);
        api.getFilters("token", 50, 2, 2).subscribe(filters::add);
        LiveServer.waitFor(() -> !music.isEmpty() && !filters.isEmpty());

        assertEquals("Morning Walk", music.get(0).get(0).name);
        assertTrue(music.get(0).get(0).isOnlineMusic());
        assertEquals(1, filters.get(0).size());
        assertTrue(filters.get(0).get(0).isMvFilter);
        assertTrue(server.requests().contains("POST /m/record/music_list.json"));
    }
}
