package com.yixia.mprecord.record.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.yixia.mprecord.MpRecordApplication;
import com.yixia.mprecord.R;
import com.yixia.mprecord.base.LiveService;
import com.yixia.mprecord.entry.PublishNavigator;
import com.yixia.mprecord.po.MpRecord;
import com.yixia.mprecord.po.MpRecordMedia;
import com.yixia.plugin.RService;
import com.yixia.videoeditor.recorder.service.RecordServiceImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

import java.time.Duration;

/** The record button opens the camera screen; a take of four seconds goes on to the edit screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MpRecordApplication.class)
public class MpRecordActivityTest {

    @Test
    public void aTakeFromTheCameraGoesToTheEditScreen() throws Exception {
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        RService.get().register(LiveService.class, new RecordServiceImpl());
        Activity tabs = Robolectric.setupActivity(Activity.class);
        PublishNavigator.getInstance().open(tabs, 1, new Intent());
        MpRecordActivity screen = Robolectric.buildActivity(MpRecordActivity.class,
                shadowOf(tabs).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The camera showed: its ready message revealed the record bar.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.view_bottom).getVisibility());

        screen.findViewById(R.id.cameraIv).performClick();
        View record = screen.findViewById(R.id.iv_recorder);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Thread.sleep(350); // the screen drops a second tap within 300 ms
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();

        View ok = screen.findViewById(R.id.iv_ok);
        assertEquals(View.VISIBLE, ok.getVisibility());
        ok.performClick();
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(PublishNavigator.EDIT_ACTIVITY, edit.getComponent().getClassName());
        MpRecord sent = (MpRecord) edit.getSerializableExtra("extra_record");
        MpRecordMedia media = (MpRecordMedia) edit.getSerializableExtra("extra_media_object");
        assertTrue(sent.sourcePath.endsWith("0.mp4"));
        assertEquals(4000, media.getDuration());
    }
}
