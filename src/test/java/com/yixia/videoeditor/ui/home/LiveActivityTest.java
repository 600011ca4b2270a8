package com.yixia.videoeditor.ui.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.yixia.videoeditor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.ApiServer;
import tv.garvoza.play.LiveServer;

@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = LiveServer.start();
    }

    @After
    public void tearDown() {
        LiveServer.stop(server);
    }

    /** Opened with a room's scid, the screen loads the room and shows its host as live. */
    @Test
    public void showsTheRoomOfItsScid() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveActivity.class).putExtra("scid", "live-001");
        ActivityController<LiveActivity> controller = Robolectric.buildActivity(LiveActivity.class, intent).setup();
        LiveActivity live = controller.get();
        View host = live.findViewById(R.id.host_layout);
        LiveServer.waitFor(() -> host.getVisibility() == View.VISIBLE);
        assertEquals(live.getString(R.string.live), ((TextView) live.findViewById(R.id.live_state)).getText().toString());
        assertEquals(live.getString(R.string.follow_ta), ((TextView) live.findViewById(R.id.follow_ta)).getText().toString());
        controller.pause().stop().destroy();
    }
}
