package com.yixia.videoeditor.videoplay.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.videoplay.videoplayer.MPVideoPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;
import tv.garvoza.play.Screens;

@RunWith(RobolectricTestRunner.class)
public class MPVideoPlayerControllerExtraTest {
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

    private Activity activity;
    private MPVideoPlayer player;
    private MPVideoPlayerControllerExtra extra;
    private MPVideoPlayerControllerFullScreen fullScreen;
    private final List<POChannel> played = new ArrayList<>();
    private POChannel current;

    @Before
    public void setUp() {
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(RuntimeEnvironment.getApplication());
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        activity = screens.open(Activity.class);
        final POChannel next = channel("v-next", "The next one");
        current = channel("v-now", "Now playing");
        extra = new MPVideoPlayerControllerExtra(activity, true);
        extra.setCloseForVideoImpl(new ChannelQueue() {
            public POChannel getNextChannel() { return current == next ? null : next; }
            public POChannel getPreviousChannel() { return null; }
            public List<POChannel> getPlayedChannels() { return played; }
            public boolean isAutoPlayEnabled() { return true; }
            public void setCurrentChannel(POChannel channel) { current = channel; }
            public void notifyChannelChanged() { }
        });
        fullScreen = new MPVideoPlayerControllerFullScreen(activity);
        fullScreen.setUpController(extra, extra);
        player = new MPVideoPlayer(activity);
        player.setController(fullScreen);
        player.setControllerExtra(extra);
        player.setUp(current, null, 0, MPVideoPlayer.PLAYER_FULL_SCREEN);
        activity.setContentView(player);
    }

    private static POChannel channel(String scid, String title) {
        POChannel channel = new POChannel();
        channel.scid = scid;
        channel.title = title;
        return channel;
    }

    /** The full-screen video ends on Wi-Fi: the count-down names the next video and plays it after 5 s. */
    @Test
    public void endedVideoCountsDownToTheNext() {
        fullScreen.setControllerState(7);

        assertTrue(player.isStateLoading());
        TextView nextTitle = fullScreen.findViewById(R.id.next_video_title);
        assertEquals("The next one", nextTitle.getText().toString());
        assertEquals(View.GONE, fullScreen.findViewById(R.id.videoplayer_title_text).getVisibility());

        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);

        assertEquals("v-next", current.scid);
        assertEquals("v-next", player.getPoChannel().scid);
        assertEquals(1, played.size());
    }

    /** Cancel stops the count-down: the player is in the cancelled state, the title comes back. */
    @Test
    public void cancelStopsTheCountDown() {
        fullScreen.setControllerState(7);

        fullScreen.findViewById(R.id.cancel).performClick();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);

        assertTrue(player.isStateStopped());
        assertEquals("v-now", current.scid);
        assertEquals(View.VISIBLE, fullScreen.findViewById(R.id.videoplayer_title_text).getVisibility());
    }
}
