package com.yixia.videoeditor.player.controller;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.yixia.mpplayer.R;
import com.yixia.videoeditor.player.model.POPlayer;
import com.yixia.videoeditor.player.player.MPLocalVideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayerControllerExtraTest {

    /** Idle, the row shows its plays, length and play button; playing, its sound switch and progress. */
    @Test
    public void idleShowsPlayButtonPlayingShowsSoundAndProgress() {
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(RuntimeEnvironment.getApplication());
        MPLocalVideoPlayer player = new MPLocalVideoPlayer(RuntimeEnvironment.getApplication());
        PlayerControllerExtra extra = new PlayerControllerExtra(RuntimeEnvironment.getApplication());
        extra.setVideoPlayer(player);
        POPlayer video = new POPlayer("/sdcard/v.mp4", 640, 360, true);
        video.setPlayCount(7);
        video.setDuration(125000);
        extra.setData(video);

        assertEquals("7 plays", ((TextView) extra.findViewById(R.id.play_count)).getText().toString());
        assertEquals("02:05", ((TextView) extra.findViewById(R.id.time)).getText().toString());
        assertEquals(View.VISIBLE, extra.findViewById(R.id.pause).getVisibility());
        assertEquals(View.GONE, extra.findViewById(R.id.sound).getVisibility());

        extra.setControllerState(3);
        assertEquals(View.GONE, extra.findViewById(R.id.pause).getVisibility());
        assertEquals(View.VISIBLE, extra.findViewById(R.id.sound).getVisibility());
        assertEquals(View.VISIBLE, extra.findViewById(R.id.progress).getVisibility());
    }
}
