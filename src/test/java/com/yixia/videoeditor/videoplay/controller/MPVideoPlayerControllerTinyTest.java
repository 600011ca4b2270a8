package com.yixia.videoeditor.videoplay.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.yixia.videoeditor.detail.ui.VideoDetailActivity1;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.videoplay.utils.PlayerHolder;
import com.yixia.videoeditor.videoplay.videoplayer.MPVideoPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;
import tv.garvoza.play.Screens;

@RunWith(RobolectricTestRunner.class)
public class MPVideoPlayerControllerTinyTest {
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

    /** A tap on the small window hands its video to the detail page and lets the tiny player go. */
    @Test
    public void tapOpensDetailPageFromTinyWindow() {
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(RuntimeEnvironment.getApplication());
        Activity activity = screens.open(Activity.class);
        POChannel channel = new POChannel();
        channel.scid = "v-tiny";
        MPVideoPlayer player = new MPVideoPlayer(activity);
        MPVideoPlayerControllerTiny tiny = new MPVideoPlayerControllerTiny(activity);
        player.setController(tiny);
        player.setUp(channel, null, 0, MPVideoPlayer.PLAYER_NORMAL);
        PlayerHolder.setTinyPlayer(player);

        tiny.performClick();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoDetailActivity1.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isfromtiny", false));
        assertEquals("v-tiny", ((POChannel) next.getSerializableExtra("channel")).scid);
        assertNull(PlayerHolder.getTinyWindowPlayer());
        activity.finish();
    }
}
