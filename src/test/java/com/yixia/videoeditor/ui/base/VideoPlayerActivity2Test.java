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
import org.robolectric.android.controller.ActivityController;

/** The plain player opens a file's video and closes on a tap beside it; with no file it closes. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivity2Test {

    @Test
    public void closesWithoutPathAndOnTapBesideTheVideo() {
        ActivityController<VideoPlayerActivity2> empty = Robolectric.buildActivity(VideoPlayerActivity2.class).create();
        assertTrue(empty.get().isFinishing());
        empty.destroy();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity2.class)
                .putExtra("path", "/sdcard/v.mp4");
        ActivityController<VideoPlayerActivity2> screen = Robolectric.buildActivity(VideoPlayerActivity2.class, intent).create();
        VideoPlayerActivity2 player = screen.get();
        assertFalse(player.isFinishing());
        player.findViewById(R.id.root).performClick();
        assertTrue(player.isFinishing());
        screen.destroy();
    }
}
