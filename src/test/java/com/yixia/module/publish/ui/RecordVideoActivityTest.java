package com.yixia.module.publish.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import tv.garvoza.play.LiveServer;
import tv.garvoza.play.Screens;

/** `/publish/record` records with the camera and hands the video to the publish page. */
@RunWith(RobolectricTestRunner.class)
public class RecordVideoActivityTest {
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

    @Test
    public void theRecordedVideoGoesToThePublishPage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ARouter.getInstance().build("/publish/record").withString("uploadChannel", "c1")
                .navigation(RuntimeEnvironment.getApplication());
        Intent next = LiveServer.waitForStart(RecordVideoActivity.class);
        RecordVideoActivity activity = screens.open(RecordVideoActivity.class, next);
        Intent capture = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
        File video = new File(activity.getCacheDir(), "v.mp4");
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        Intent publish = LiveServer.waitForStart(PublishActivity.class);
        assertEquals(PublishActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals(video.getPath(), publish.getStringExtra("path"));
        assertEquals("c1", publish.getStringExtra("uploadChannel"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aDeniedPermissionClosesThePage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordVideoActivity.class);
        RecordVideoActivity activity = screens.open(RecordVideoActivity.class, intent);
        assertEquals(RecordVideoActivity.REQUEST_PERMISSIONS, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(RecordVideoActivity.REQUEST_PERMISSIONS, RecordVideoActivity.PERMISSIONS,
                new int[]{0, -1, 0});
        assertTrue(activity.isFinishing());
    }
}
