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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlayerControllerListSilenceTest {

    /** The muted row shows the video's plays and length; off Wi-Fi its play button shows and a retry is refused. */
    @Test
    public void showsPlaysAndLengthAndWaitsForWifi() {
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(RuntimeEnvironment.getApplication());
        MPLocalVideoPlayer player = new MPLocalVideoPlayer(RuntimeEnvironment.getApplication());
        PlayerControllerListSilence silence = new PlayerControllerListSilence(RuntimeEnvironment.getApplication());
        silence.setVideoPlayer(player);
        POPlayer video = new POPlayer("/sdcard/v.mp4", 640, 360, true);
        video.setPlayCount(42);
        video.setDuration(65000);
        silence.setData(video);

        assertEquals("42 plays", ((TextView) silence.findViewById(R.id.play_count)).getText().toString());
        assertEquals("01:05", ((TextView) silence.findViewById(R.id.time)).getText().toString());
        assertEquals(View.VISIBLE, silence.findViewById(R.id.pause).getVisibility());

        silence.findViewById(R.id.error).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_net_message), ShadowToast.getTextOfLatestToast());
    }
}
