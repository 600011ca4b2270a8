package com.yixia.vine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentValues;
import android.widget.ListView;

import com.yixia.camera.upload.provider.UploaderProvider;
import com.yixia.camera.upload.service.UploaderService;
import com.yixia.vine.ui.my.UploaderActivity;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.ApiServer;

/** The upload queue lists the user's unfinished uploads whose video and cover are still on disk. */
@RunWith(RobolectricTestRunner.class)
public class VineUploadQueueTest {

	private ApiServer server;

	@Before
	public void start() throws Exception {
		server = VineScreens.startServer();
		VineScreens.signIn("tk-u1001", "u1001");
	}

	@After
	public void stop() {
		VineScreens.stopServer(server);
	}

	private static void upload(String video, String thumb) {
		ContentValues v = new ContentValues();
		v.put("_data", video);
		v.put("thumb", thumb);
		v.put("status", 1);
		v.put("percent", 40);
		v.put("col_upload_suid", "u1001");
		v.put("col_upload_target_status", 2);
		RuntimeEnvironment.getApplication().getContentResolver().insert(UploaderProvider.CONTENT_URI, v);
	}

	@Test
	public void queueSkipsUploadsWhoseFilesAreGone() throws Exception {
		File dir = RuntimeEnvironment.getApplication().getCacheDir();
		File video = new File(dir, "v.mp4"), thumb = new File(dir, "v.jpg");
		video.createNewFile();
		thumb.createNewFile();
		upload(video.getPath(), thumb.getPath());
		upload(new File(dir, "gone.mp4").getPath(), thumb.getPath());
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), UploaderService.class),
				Robolectric.setupService(UploaderService.class).onBind(null));
		ActivityController<UploaderActivity> queue = Robolectric.buildActivity(UploaderActivity.class).setup();
		ListView list = queue.get().findViewById(android.R.id.list);
		VineScreens.waitFor(() -> list.getAdapter().getCount() > 0);
		assertEquals(1, list.getAdapter().getCount());
		queue.pause().stop().destroy();
	}
}
