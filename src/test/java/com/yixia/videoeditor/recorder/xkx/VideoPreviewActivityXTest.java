package com.yixia.videoeditor.recorder.xkx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.yixia.upload.service.UploaderService;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.po.POThemeSingle;
import com.yixia.videoeditor.recorder.po.MediaObject;
import com.yixia.videoeditor.recorder.ui.VideoPreviewActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;

/** The theme preview's music button takes the video, with the theme's music, to the music screen. */
@RunWith(RobolectricTestRunner.class)
public class VideoPreviewActivityXTest {

    @Test
    public void theMusicButtonOpensTheMusicScreenWithTheThemesMusic() {
        Application app = RuntimeEnvironment.getApplication();
        UploaderService uploader = Robolectric.buildService(UploaderService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UploaderService.class), uploader.onBind(null));
        MediaObject media = new MediaObject();
        media.mOutputDirectory = app.getCacheDir().getPath();
        media.mKey = "x1";
        POThemeSingle theme = new POThemeSingle();
        theme.themeName = "seaside";
        theme.themeDisplayName = "Seaside";
        theme.topic = "#sea#";
        theme.musicPath = new File(app.getCacheDir(), "seaside.mp3").getPath();
        VoiceModel voice = new VoiceModel();
        voice.mPoThemeSingle = theme;
        Intent intent = new Intent(app, VideoPreviewActivityX.class)
                .putExtra("output", new File(app.getCacheDir(), "take.mp4").getPath())
                .putExtra("extra_media_object", media).putExtra("voicemodel", voice).putExtra("duration", 6000);
        ActivityController<VideoPreviewActivityX> preview = Robolectric.buildActivity(VideoPreviewActivityX.class, intent).setup();
        VideoPreviewActivityX screen = preview.get();

        screen.findViewById(R.id.textView).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        Intent music = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoPreviewActivity2.class.getName(), music.getComponent().getClassName());
        assertTrue(music.getBooleanExtra("music_voice", false));
        assertEquals(theme.musicPath, music.getStringExtra("music_voice_path"));
        assertEquals("x1", ((MediaObject) music.getSerializableExtra("extra_media_object")).mKey);
        preview.pause().stop().destroy();
    }
}
