package com.yixia.videoeditor.player.controller;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.yixia.mpplayer.R;
import com.yixia.videoeditor.player.model.POPlayer;
import com.yixia.videoeditor.player.player.MPLocalVideoPlayer;
import com.yixia.videoeditor.player.utils.FullScreenManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The list row's controls: the full-screen button enters full screen, the full-screen controls' back leaves it. */
@RunWith(RobolectricTestRunner.class)
public class PlayerControllerFullScreenTest {
    private MPLocalVideoPlayer player;
    private POPlayer video;

    @Before
    public void setUp() {
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(RuntimeEnvironment.getApplication());
        player = new MPLocalVideoPlayer(RuntimeEnvironment.getApplication());
        video = new POPlayer("/sdcard/v.mp4", 640, 360, true);
        video.setDuration(125000);
    }

    @After
    public void tearDown() {
        FullScreenManager.getInstance().exitFullScreen();
    }

    @Test
    public void rowEntersFullScreenAndTheBackLeavesIt() {
        PlayerControllerListNormal row = new PlayerControllerListNormal(RuntimeEnvironment.getApplication());
        row.setVideoPlayer(player);
        row.setData(video);
        row.findViewById(R.id.seekbar_full_screen).performClick();
        assertTrue(FullScreenManager.getInstance().isFullScreen());

        PlayerControllerListFullscreen full = new PlayerControllerListFullscreen(RuntimeEnvironment.getApplication());
        full.setVideoPlayer(player);
        full.setData(video);
        full.findViewById(R.id.fullscreen_back).performClick();
        assertFalse(FullScreenManager.getInstance().isFullScreen());
    }

    @Test
    public void theOtherRowControlsEnterFullScreenOnce() {
        PlayerControllerC row = new PlayerControllerC(RuntimeEnvironment.getApplication());
        row.setVideoPlayer(player);
        row.setData(video);
        row.findViewById(R.id.seekbar_full_screen).performClick();
        assertTrue(FullScreenManager.getInstance().isFullScreen());
        FullScreenManager.getInstance().exitFullScreen();
        assertFalse(FullScreenManager.getInstance().isFullScreen());
    }
}
