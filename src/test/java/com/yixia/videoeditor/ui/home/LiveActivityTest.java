package com.yixia.videoeditor.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.yixia.videoeditor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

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

    /** A playback error of the stream reaches the room's error listener. */
    @Test
    public void aPlaybackErrorReachesTheRoom() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveActivity.class).putExtra("scid", "live-001");
        ActivityController<LiveActivity> controller = Robolectric.buildActivity(LiveActivity.class, intent).setup();
        VideoView video = controller.get().findViewById(R.id.video);
        shadowOf(video).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertTrue(ShadowLog.getLogsForTag("Live").stream().anyMatch(l -> l.msg.equals("LiveActivity play error 1/0")));
        controller.pause().stop().destroy();
    }

    /** At the end of the stream the room shows its end panel. */
    @Test
    public void theStreamsEndShowsTheEndPanel() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveActivity.class).putExtra("scid", "live-001");
        ActivityController<LiveActivity> controller = Robolectric.buildActivity(LiveActivity.class, intent).setup();
        LiveActivity live = controller.get();
        VideoView video = live.findViewById(R.id.video);
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertEquals(View.VISIBLE, live.findViewById(R.id.end_layout).getVisibility());
        controller.pause().stop().destroy();
    }
}
