package com.yixia.videoeditor.ui.home;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.ui.base.BaseActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import stubserver.ApiServer;
import tv.garvoza.play.LiveServer;
import tv.garvoza.play.Screens;

@RunWith(RobolectricTestRunner.class)
public class FragmentLiveTest {
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

    /** A screen of the app (its pages take the host's notifications). */
    public static class Host extends BaseActivity {
    }

    /** The live page lists the server's rooms; a room on air shows its audience. */
    @Test
    public void listsTheServersRoomsWithTheAudienceOfOneOnAir() throws Exception {
        ApiServer server = LiveServer.start();
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(RuntimeEnvironment.getApplication());
        try {
            List<Map<String, Object>> rooms = server.live().rooms();
            Host host = screens.open(Host.class);
            FragmentLive live = new FragmentLive();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, live).commitNow();

            LiveServer.waitFor(() -> live.getCount() > 0);
            assertEquals(rooms.size(), live.getCount());
            ViewGroup list = (ViewGroup) live.getView().findViewById(android.R.id.list);
            View cell = live.getView(0, null, list);
            assertEquals(rooms.get(0).get("title"), ((TextView) cell.findViewById(R.id.channel_title)).getText().toString());
            TextView audience = (TextView) cell.findViewById(R.id.channel_count);
            assertEquals(View.VISIBLE, audience.getVisibility());
            assertEquals(String.valueOf(((Number) rooms.get(0).get("online")).intValue()), audience.getText().toString());
        } finally {
            LiveServer.stop(server);
        }
    }
}
