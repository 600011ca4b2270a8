package com.yixia.vine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import com.yixia.camera.upload.service.UploaderService;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.recorder.ui.ShareVideoActivity;
import com.yixia.vine.ui.record.VideoPreviewActivity;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ApiServer;
import tv.garvoza.play.Screens;

/** The vine recorder's screens, opened by their Intent with a recording on disk. */
@RunWith(RobolectricTestRunner.class)
public class VineRecorderTest {
    private final Screens screens = new Screens();

	private ApiServer server;

	@Before
	public void start() throws Exception {
		server = VineScreens.startServer();
		VineScreens.signIn("tk-u1001", "u1001");
	}

	@After
	public void stop() {
        screens.close();
		VineScreens.stopServer(server);
	}

	@Test
	public void theVineRecorderShowsItsCameraAndTools() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.yixia.vine.ui.record.MediaRecorderActivity.class);
		android.app.Activity recorder = screens.open(com.yixia.vine.ui.record.MediaRecorderActivity.class, intent);
		assertTrue(recorder.findViewById(R.id.record_preview) instanceof com.yixia.camera.CameraNdkView);
		assertTrue(recorder.findViewById(R.id.record_camera_switcher) instanceof android.widget.CheckBox);
		assertTrue(recorder.findViewById(R.id.record_progress) instanceof com.yixia.vine.ui.record.view.ProgressView);
	}

	@Test
	public void thePreviewShowsTheTakesOfTheRecording() throws Exception {
		File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "take1");
		dir.mkdirs();
		com.yixia.camera.MediaObject media = new com.yixia.camera.MediaObject(dir.getPath(), 10000);
		media.buildMediaPart(new File(dir, "0.mp4").getPath(), 2000, 0);
		media.buildMediaPart(new File(dir, "1.mp4").getPath(), 1500, 0);
		assertTrue(com.yixia.camera.MediaObject.writeFile(media));
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), UploaderService.class),
				Robolectric.setupService(UploaderService.class).onBind(null));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPreviewActivity.class)
				.putExtra("url", new File(dir, "take1.mp4").getPath());
		VideoPreviewActivity preview = screens.open(VideoPreviewActivity.class, intent);
		assertEquals("2", ((TextView) preview.findViewById(R.id.video_cut_count)).getText().toString());
	}

	/** The vine preview hands the share screen its video and cover but no media object: the screen opens. */
	@Test
	public void theShareScreenOpensOnTheVinePreviewsVideo() throws Exception {
		File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "take2");
		dir.mkdirs();
		File video = new File(dir, "take2.mp4");
		File cover = new File(dir, "take2.jpg");
		assertTrue(video.createNewFile() && cover.createNewFile());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareVideoActivity.class)
				.putExtra("key", video.getName()).putExtra("path", video.getPath())
				.putExtra("capture", cover.getPath()).putExtra("duration", 3000).putExtra("fromDraft", false);
		ShareVideoActivity share = screens.open(ShareVideoActivity.class, intent);
		assertFalse(share.isFinishing());
	}

}
