package com.yixia.module.publish.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import tv.garvoza.play.Screens;

/** The publish sheet: dims the page once it has slid in, asks for the camera before recording. */
@RunWith(RobolectricTestRunner.class)
public class ReadyPublishActivityTest {
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

    private ReadyPublishActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadyPublishActivity.class)
                .putExtra("uploadChannel", "c1");
        return screens.open(ReadyPublishActivity.class, intent);
    }

    @Test
    public void opensAndDimsThePageBehindTheSheet() {
        ReadyPublishActivity activity = open();
        assertEquals("c1", activity.uploadChannel);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(Color.parseColor("#3A000000"), ((ColorDrawable) activity.rootView.getBackground()).getColor());
        activity.findViewById(R.id.btn_cancel).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recordingWithoutTheCameraAsksForItAndADenialSaysSo() {
        ReadyPublishActivity activity = open();
        activity.findViewById(R.id.btn_camera).performClick();
        assertEquals(ReadyPublishActivity.REQUEST_CAMERA_PERMISSION, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(ReadyPublishActivity.REQUEST_CAMERA_PERMISSION,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("请授予相关权限", ShadowToast.getTextOfLatestToast());
    }
}
