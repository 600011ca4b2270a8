package com.yixia.videoeditor.recorder.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;

import com.yixia.bean.record.MpRecord;
import com.yixia.utils.RecordUtils;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.UserManager;
import com.yixia.videoeditor.recorder.view.YXCameraGLSurfaceView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

import stubserver.ApiServer;
import tv.garvoza.play.StartTasks;
import tv.garvoza.play.Screens;

/** The capture menu's Shoot: a held take, Next makes the video, which is edited and published. */
@RunWith(RobolectricTestRunner.class)
public class VideoRecorderActivityTest {

    private ApiServer server;
    private final Screens screens = new Screens();

    @After
    public void signOut() {
        screens.close();
        UserManager.getInstance().setUser(null);
        System.clearProperty("api.server");
        server.stop();
    }

    @Test
    public void aHeldTakeIsMadeIntoAVideoAndPublished() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
        StartTasks.signIn("u1001");
        Intent share = shoot(screens);
        assertEquals("u1001", MyImportImageFoderActivityTest.publish(server, share, "Half a second shot").suid);
    }

    /**
     * Shoot, from the capture menu as the program opens it: a held take, Next makes the video, whose
     * edit screen's Next hands it to the share screen (the Intent). The screens go into screens.
     */
    public static Intent shoot(Screens screens) throws Exception {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 80000, 80000); // room to record
        FragmentActivity host = screens.open(FragmentActivity.class);
        RecordUtils.startRecord(host, new MpRecord());
        shadowOf(Looper.getMainLooper()).idle();
        MyImportImageFoderActivityTest.tap(host.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.video_camera_button));
        VideoRecorderActivity camera = screens.open(VideoRecorderActivity.class, shadowOf(host).getNextStartedActivity());
        // Robolectric runs no GL thread: the preview's surface and first frame are made here.
        YXCameraGLSurfaceView preview = (YXCameraGLSurfaceView) camera.findViewById(R.id.record_preview);
        preview.onSurfaceCreated(null, null);
        preview.onSurfaceChanged(null, 480, 480);
        preview.onDrawFrame(null);
        shadowOf(Looper.getMainLooper()).idle(); // the free memory check leaves the record button on

        View record = camera.findViewById(R.id.record_controller);
        long now = SystemClock.uptimeMillis();
        record.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Thread.sleep(500); // held: the take is timed on the wall clock
        record.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, 1, 1, 0));
        camera.findViewById(R.id.title_next).performClick();
        Intent made = MyImportImageFoderActivityTest.next(camera);
        assertEquals(VideoPreviewActivity2.class.getName(), made.getComponent().getClassName());
        assertTrue(new File(made.getStringExtra("output")).length() > 0);

        VideoPreviewActivity2 edit = screens.open(VideoPreviewActivity2.class, made);
        edit.findViewById(R.id.titleRight).performClick();
        return MyImportImageFoderActivityTest.next(edit);
    }
}
