package com.yixia.videoeditor.recorder.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.yixia.mprecord.po.MpRecord;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.po.PORecorderStatistics;
import com.yixia.videoeditor.recorder.po.MediaObject;
import com.yixia.videoeditor.recorder.ui.publish.NewRecorderPublishActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import stubserver.ApiServer;

/** A take of over three seconds on the full-screen recorder is kept on disk and goes on to the publish screen. */
@RunWith(RobolectricTestRunner.class)
public class FullScreenRecorderActivityTest {

    private ApiServer server;
    private ActivityController<FullScreenRecorderActivity> controller;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        System.clearProperty("api.server");
        server.stop();
    }

    @Test
    public void aTakeIsWrittenAndGoesToPublish() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullScreenRecorderActivity.class);
        intent.putExtra("RECORDER_STATISTICS", new PORecorderStatistics());
        intent.putExtra("topic", "#trip#");
        controller = Robolectric.buildActivity(FullScreenRecorderActivity.class, intent).setup();
        FullScreenRecorderActivity screen = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        // The camera showed: its ready message brought the bars back.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.view_bottom).getVisibility());

        View record = screen.findViewById(R.id.iv_recorder);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Thread.sleep(3100); // the parts are timed on the wall clock
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();

        View ok = screen.findViewById(R.id.iv_ok);
        assertEquals(View.VISIBLE, ok.getVisibility());
        ok.performClick();
        Intent publish = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewRecorderPublishActivity.class.getName(), publish.getComponent().getClassName());
        MediaObject media = (MediaObject) publish.getSerializableExtra("extra_media_object");
        MpRecord sent = (MpRecord) publish.getSerializableExtra("extra_record");
        assertTrue(media.getDuration() >= 3000);
        assertEquals(media.mediaList.get(0).mediaPath, sent.sourcePath);
        assertEquals(Arrays.asList("trip"), sent.topics);
        assertTrue(new File(media.getObjectFilePath()).isFile());
    }
}
