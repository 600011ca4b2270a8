package com.yixia.videoeditor.ui.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.po.PORecorderStatistics;
import com.yixia.videoeditor.recorder.po.MediaObject;
import com.yixia.videoeditor.recorder.ui.VideoEditActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

/** The older full-screen recorder: a take is written and goes on to the editor with its parts. */
@RunWith(RobolectricTestRunner.class)
public class FullScreenRecorderActivity1Test {

    private ActivityController<FullScreenRecorderActivity1> controller;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private FullScreenRecorderActivity1 start() {
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullScreenRecorderActivity1.class);
        intent.putExtra("RECORDER_STATISTICS", new PORecorderStatistics());
        controller = Robolectric.buildActivity(FullScreenRecorderActivity1.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static void tap(View v) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aTakeGoesToTheEditor() throws Exception {
        FullScreenRecorderActivity1 screen = start();
        // The camera showed: its ready message brought the bars back.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.view_bottom).getVisibility());

        View record = screen.findViewById(R.id.iv_recorder);
        tap(record);
        Thread.sleep(3100); // the parts are timed on the wall clock
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        tap(record);

        View ok = screen.findViewById(R.id.iv_ok);
        assertEquals(View.VISIBLE, ok.getVisibility());
        ok.performClick();
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoEditActivity.class.getName(), edit.getComponent().getClassName());
        MediaObject media = (MediaObject) edit.getSerializableExtra("extra_media_object");
        assertTrue(media.getDuration() >= 3000);
        assertEquals(media.mediaList.get(0).mediaPath, edit.getStringExtra("output"));
        assertTrue(new File(media.getObjectFilePath()).isFile());
        PORecorderStatistics statistics = (PORecorderStatistics) edit.getSerializableExtra("RECORDER_STATISTICS");
        assertEquals("1", statistics.shoot_type);
        assertEquals(1, statistics.is_beauty);
    }

    @Test
    public void leavingAfterATakeAsksAndDeletesItsFolder() throws Exception {
        FullScreenRecorderActivity1 screen = start();
        View record = screen.findViewById(R.id.iv_recorder);
        tap(record);
        Thread.sleep(50);
        tap(record);
        File[] takes = new File(VideoApplication.getInstance().getVideoDir(), "RecorderPath").listFiles();
        assertEquals(1, takes.length);
        File folder = takes[0];

        screen.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(folder.exists());
        assertTrue(screen.isFinishing());
    }
}
