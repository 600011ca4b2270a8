package com.yixia.videoeditor.ui.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.yixia.videoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The plain player opens a file's video and closes on a tap beside it; with no file it closes. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivity2Test {

    @Test
    public void closesWithoutPathAndOnTapBesideTheVideo() {
        assertTrue(Robolectric.buildActivity(VideoPlayerActivity2.class).create().get().isFinishing());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity2.class)
                .putExtra("path", "/sdcard/v.mp4");
        VideoPlayerActivity2 player = Robolectric.buildActivity(VideoPlayerActivity2.class, intent).create().get();
        assertFalse(player.isFinishing());
        player.findViewById(R.id.root).performClick();
        assertTrue(player.isFinishing());
    }
}
