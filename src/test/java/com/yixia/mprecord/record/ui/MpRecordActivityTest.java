package com.yixia.mprecord.record.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.support.v7.widget.RecyclerView;

import com.yixia.mprecord.R;
import com.yixia.mprecord.po.MpRecord;
import com.yixia.mprecord.po.MpRecordMedia;
import com.yixia.videoeditor.commom.UserManager;
import com.yixia.videoeditor.ui.FragmentTabsActivity;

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
import java.util.ArrayList;
import java.util.List;

import stubserver.ApiServer;
import tv.garvoza.play.StartTasks;

/**
 * The record button opens the camera screen; a take of four seconds, or a video of the phone picked
 * from the list the screen opens with, goes on to the edit screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MpRecordActivityTest {

    private ApiServer server;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void stopServer() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        System.clearProperty("api.server");
        UserManager.getInstance().setUser(null);
        server.stop();
    }

    /** The signed-in user's tabs: their record button opens the record screen. */
    private MpRecordActivity openFromTheRecordButton() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
        StartTasks.signIn("u1001");
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ActivityController<FragmentTabsActivity> tabs = Robolectric.buildActivity(FragmentTabsActivity.class).setup();
        screens.add(tabs);
        tabs.get().findViewById(com.yixia.videoeditor.R.id.bottom_record).performClick();
        ActivityController<MpRecordActivity> record = Robolectric.buildActivity(MpRecordActivity.class,
                shadowOf(tabs.get()).getNextStartedActivity()).setup();
        screens.add(record);
        MpRecordActivity screen = record.get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void aTakeFromTheCameraGoesToTheEditScreen() throws Exception {
        MpRecordActivity screen = openFromTheRecordButton();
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
        assertEquals("com.yixia.mprecord.editvideo.ui.MpRecordEditVideoActivity", edit.getComponent().getClassName());
        MpRecord sent = (MpRecord) edit.getSerializableExtra("extra_record");
        MpRecordMedia media = (MpRecordMedia) edit.getSerializableExtra("extra_media_object");
        assertTrue(sent.sourcePath.endsWith("0.mp4"));
        assertEquals(4000, media.getDuration());
    }

    /** Back on the camera after a take asks first; Yes drops the take and shows the phone's videos again. */
    @Test
    public void backAfterATakeAsksAndDropsIt() throws Exception {
        MpRecordActivity screen = openFromTheRecordButton();
        screen.findViewById(R.id.cameraIv).performClick();
        View record = screen.findViewById(R.id.iv_recorder);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Thread.sleep(350); // the screen drops a second tap within 300 ms
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();

        screen.findViewById(R.id.ibtn_back).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue("back asked nothing", ask != null && ask.isShowing());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, screen.recorder.getMediaObject().mediaList.size());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.view_localvideo).getVisibility());
    }

    /** The phone's media store with one five-second video. */
    public static class PhoneVideos extends ContentProvider {
        static String path;

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            cursor.addRow(new Object[] {7L, 1700000000L, 5000, path});
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void aVideoOfThePhoneIsTakenIntoTheMediaObject() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "trip.mp4");
        video.createNewFile();
        PhoneVideos.path = video.getPath();
        Robolectric.setupContentProvider(PhoneVideos.class, MediaStore.AUTHORITY);
        MpRecordActivity screen = openFromTheRecordButton();
        RecyclerView list = screen.findViewById(R.id.localRecyclerView);
        for (int i = 0; i < 50 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();

        Intent edit = shadowOf(screen).getNextStartedActivity();
        MpRecord sent = (MpRecord) edit.getSerializableExtra("extra_record");
        MpRecordMedia media = (MpRecordMedia) edit.getSerializableExtra("extra_media_object");
        assertEquals(video.getPath(), sent.sourcePath);
        assertEquals(MpRecord.VIDEO_TYPE_LOCAL, sent.videoType);
        assertEquals(3, media.mSize);
    }
}
