package com.yixia.videoeditor.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.SurfaceTexture;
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

import io.vov.vitamio.MediaPlayer;

/** The Vitamio texture player opens a path once its surface is there, and plays it when started. */
@RunWith(RobolectricTestRunner.class)
public class VitamioTextureViewTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aPathOnTheSurfacePreparesThenPlays() {
        String path = "http://video.example/clip.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(path)), new ShadowMediaPlayer.MediaInfo(5000, 0));
        VitamioTextureView view = new VitamioTextureView(app);
        List<MediaPlayer> prepared = new ArrayList<>();
        view.setOnPreparedListener(prepared::add);

        view.onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 240);
        view.setVideoPath(path, null, null);
        assertFalse(view.isInPlaybackState());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, prepared.size());
        assertEquals(5000, view.getDuration());
        view.start();
        assertTrue(view.isPlaying());
        view.pause();
        assertFalse(view.isPlaying());
        view.releasePlayer(true);
    }
}
