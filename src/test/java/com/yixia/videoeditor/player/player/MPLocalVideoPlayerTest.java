package com.yixia.videoeditor.player.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.yixia.videoeditor.player.model.POPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local player prepares a local file only; a release brings it back to idle. */
@RunWith(RobolectricTestRunner.class)
public class MPLocalVideoPlayerTest {

    @Test
    public void preparesALocalVideoOnlyAndReleases() {
        MPLocalVideoPlayer player = new MPLocalVideoPlayer(RuntimeEnvironment.getApplication());
        player.setUp(new POPlayer("http://127.0.0.1:1/v.mp4", 640, 360, false), 0, 0);
        player.play();
        assertTrue(player.isIdle());

        player.setUp(new POPlayer("/sdcard/v.mp4", 640, 360, true), 0, 0);
        player.play();
        assertEquals(1, player.getState());
        player.release(true);
        assertTrue(player.isIdle());
    }
}
