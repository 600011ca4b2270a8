package com.yixia.videoeditor.recorder.xkx;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;

import com.yixia.upload.provider.UploaderProvider;
import com.yixia.upload.service.UploaderService;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.po.POThemeSingle;
import com.yixia.videoeditor.recorder.po.MediaObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import tv.garvoza.play.LiveServer;

/** The older theme preview's send button queues the video with the uploader. */
@RunWith(RobolectricTestRunner.class)
public class VideoPreviewActivityXBackupTest {

    /** The preview of the recording media, themed, with its take in the cache as take.mp4. */
    private static Intent previewOf(Application app, MediaObject media) {
        UploaderService uploader = Robolectric.buildService(UploaderService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UploaderService.class), uploader.onBind(null));
        media.mOutputDirectory = app.getCacheDir().getPath();
        POThemeSingle theme = new POThemeSingle();
        theme.themeName = "seaside";
        VoiceModel voice = new VoiceModel();
        voice.mPoThemeSingle = theme;
        return new Intent(app, VideoPreviewActivityXBackup.class)
                .putExtra("output", new File(app.getCacheDir(), "take.mp4").getPath())
                .putExtra("extra_media_object", media).putExtra("voicemodel", voice).putExtra("duration", 6000);
    }

    @Test
    public void sendQueuesTheVideoWithTheUploader() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(UploaderProvider.class, "com.yixia.videoeditor");
        MediaObject media = new MediaObject();
        media.mKey = "x2";
        Intent intent = previewOf(app, media);
        ActivityController<VideoPreviewActivityXBackup> preview = Robolectric.buildActivity(VideoPreviewActivityXBackup.class, intent).setup();
        VideoPreviewActivityXBackup screen = preview.get();

        screen.findViewById(R.id.real_send_video).performClick();
        String video = media.getOutputVideoPath();
        int rows = 0;
        for (int i = 0; i < 100 && rows == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            Cursor c = app.getContentResolver().query(UploaderProvider.contentUri, new String[] {"key"}, "_data = ?",
                    new String[] {video}, null);
            rows = c.getCount();
            if (rows == 1) {
                c.moveToFirst();
                assertEquals("x2", c.getString(0));
            }
            c.close();
        }
        assertEquals(1, rows);
        // A second tap while it uploads brings the progress button back.
        screen.findViewById(R.id.real_send_video).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.progress_send_video).getVisibility());
        preview.pause().stop().destroy();
    }

    /** An encoded video under 50 KB is a failed encode: the screen says so instead of "saved to drafts". */
    @Test
    public void aVideoUnder50KbIsReportedAsAFailedEncode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Files.write(new File(app.getCacheDir(), "take.mp4").toPath(), new byte[1024]);
        MediaObject media = new MediaObject();
        media.mKey = "x3";
        ActivityController<VideoPreviewActivityXBackup> preview =
                Robolectric.buildActivity(VideoPreviewActivityXBackup.class, previewOf(app, media)).setup();

        LiveServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.video_transcoding_faild), ShadowToast.getTextOfLatestToast());
        preview.pause().stop().destroy();
    }
}
