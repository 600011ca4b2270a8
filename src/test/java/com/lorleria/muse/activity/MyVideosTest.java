package com.lorleria.muse.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorleria.muse.R;
import com.lorleria.muse.db.FileInfo;
import com.lorleria.muse.db.GreenDaoUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;
import tv.garvoza.play.Screens;

/**
 * The settings open "my videos", which shows the saved takes one row per project with its take
 * count; deleting a row, once confirmed, removes the project's takes. From the launcher entry the
 * settings' feedback page refuses an empty send and sends a text to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class MyVideosTest {
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

    @Test
    public void savedTakesAreListedPerProjectAndAConfirmedDeleteRemovesThem() {
        SettingActivity settings = screens.open(SettingActivity.class);
        GreenDaoUtils dao = GreenDaoUtils.getSingleTon();
        // the helper is one per process; an earlier test of this JVM may have left takes in it
        dao.getmDaoSession().deleteAll(FileInfo.class);
        dao.insertNewData(new FileInfo(null, "101", "trip_1", "f1", "a.mp4", false, "f.jpg", null, "{}"));
        dao.insertNewData(new FileInfo(null, "101", "trip_1", "f2", "b.mp4", false, "f.jpg", null, "{}"));
        dao.insertNewData(new FileInfo(null, "102", "park_2", "f3", "c.mp4", false, "f.jpg", null, "{}"));

        settings.findViewById(R.id.activity_setting_myvideo_text).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        MyVideoMVActivity mine = screens.open(MyVideoMVActivity.class, next);
        ListView list = mine.findViewById(R.id.activity_myvideo_listview);
        assertEquals(2, list.getAdapter().getCount());
        // newest first: the park project, then the trip with its two takes
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("«park»", ((TextView) first.findViewById(R.id.myvideo_item_title_text)).getText().toString());
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("2 clips", ((TextView) second.findViewById(R.id.myvideo_item_fragment_text)).getText().toString());

        long now = SystemClock.uptimeMillis();
        first.findViewById(R.id.myvideo_item_del_btn).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_abandonvideo_sure).performClick();

        assertEquals(1, list.getAdapter().getCount());
        assertEquals(2, dao.queryAllTable().size());
        assertEquals("trip_1", dao.queryAllTable().get(0).getProjectName());
    }

    @Test
    public void feedbackFromTheLauncherEntrysSettingsReachesTheServer() throws Exception {
        ApiServer server = ApiServer.start();
        System.setProperty("api.server", server.url());
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 80000, 80000);
        MainActivity main = screens.open(MainActivity.class);
        main.findViewById(R.id.activity_main_setting_btn).performClick();
        SettingActivity settings = screens.open(SettingActivity.class, shadowOf(main).getNextStartedActivity());
        settings.findViewById(R.id.activity_setting_advice_text).performClick();
        UserFeedBackActivity feedback = screens.open(UserFeedBackActivity.class, shadowOf(settings).getNextStartedActivity());
        View send = feedback.findViewById(com.yixia.videoeditor.R.id.titleRightTextView);
        send.performClick();
        assertEquals(feedback.getString(com.yixia.videoeditor.R.string.feedback_content_not_null), ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());

        ((EditText) feedback.findViewById(com.yixia.videoeditor.R.id.edit_idea)).setText("More songs, please");
        send.performClick();
        for (int i = 0; i < 200 && !feedback.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(feedback.isFinishing());
        assertEquals("More songs, please", server.vine().feedback().get(0));
        System.clearProperty("api.server");
        server.stop();
    }
}
