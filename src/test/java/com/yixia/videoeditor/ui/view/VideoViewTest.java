package com.yixia.videoeditor.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/** The older player opens its file once the surface exists, and reports a file it cannot open. */
@RunWith(RobolectricTestRunner.class)
public class VideoViewTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aFileOpensWhenTheSurfaceComes() {
        String path = "/sdcard/DCIM/clip.mp4";
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(5000, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(path)), info);
        VideoView view = new VideoView(app);
        List<MediaPlayer> prepared = new ArrayList<>();
        view.setOnPreparedListener(prepared::add);
        List<Integer> errors = new ArrayList<>();
        view.setOnErrorListener((mp, what, extra) -> errors.add(what));

        view.setVideoPath(path);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prepared.isEmpty());

        view.onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 240);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("errors " + errors, 1, prepared.size());
        assertTrue(view.isInPlaybackState());
        assertEquals(5000, view.getDuration());
    }

    @Test
    public void aFileThatCannotBeOpenedGoesToTheErrorListener() {
        VideoView view = new VideoView(app);
        List<Integer> errors = new ArrayList<>();
        view.setOnErrorListener((mp, what, extra) -> errors.add(what));

        view.setVideoPath("/sdcard/DCIM/missing.mp4");
        view.onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 240);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(MediaPlayer.MEDIA_ERROR_UNKNOWN), errors);
        assertFalse(view.isInPlaybackState());
        assertEquals(-1, view.getDuration());
    }
}
