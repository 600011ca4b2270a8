package com.yixia.mprecord.editvideo.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.yixia.mprecord.R;
import com.yixia.mprecord.entry.PublishNavigator;
import com.yixia.mprecord.po.MpRecord;
import com.yixia.mprecord.po.MpRecordMedia;
import com.yixia.mprecord.record.ui.MpRecordActivity;
import com.yixia.upload.UserSession;
import com.yixia.videoedit.nativeAPI.YXVideoEditInterface;
import com.yixia.upload.provider.UploaderProvider;
import com.yixia.upload.service.UploaderService;
import com.yixia.videoeditor.commom.UserManager;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.recorder.ui.publish.NewRecorderPublishActivity;
import com.yixia.videoeditor.ui.FragmentTabsActivity;
import com.yixia.videoeditor.ui.my.FragmentMyPage;
import com.yixia.videoeditor.ui.my.FragmentOtherPageTabTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.ApiServer;
import stubserver.Store;
import tv.garvoza.play.StartTasks;

/**
 * The edit screen's filter panel lists the shipped filter, then the server's, the recommended one
 * first; the filter chosen goes to the edit engine.
 */
@RunWith(RobolectricTestRunner.class)
public class MpRecordEditVideoActivityTest {

    private ApiServer server;
    private ActivityController<MpRecordEditVideoActivity> edit;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** The edit engine is one per process, and the tests share it: no earlier screen holds its scene. */
    @Before
    public void freeTheEngine() {
        YXVideoEditInterface.getInstance().mPlayCount = 0;
    }

    @After
    public void stopServer() {
        if (edit != null) {
            edit.pause().stop().destroy();
        }
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        System.clearProperty("api.server");
        UserManager.getInstance().setUser(null);
        server.stop();
    }

    @Test
    public void theFilterPanelListsTheServersFilters() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
        StartTasks.signIn("u1001");
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "trip.mp4");
        video.createNewFile();
        // as the record screen hands a phone video on (PublishNavigator.open)
        MpRecord record = new MpRecord();
        record.sourcePath = video.getPath();
        record.videoType = MpRecord.VIDEO_TYPE_LOCAL;
        MpRecordMedia media = new MpRecordMedia();
        media.mSize = 3;
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), PublishNavigator.EDIT_ACTIVITY)
                .putExtra("extra_record", record).putExtra("extra_media_object", media);
        edit = Robolectric.buildActivity(MpRecordEditVideoActivity.class, intent).setup();

        edit.get().findViewById(R.id.ll_filter).performClick();
        RecyclerView strip = edit.get().findViewById(R.id.rv_filter);
        for (int i = 0; i < 100 && strip.getAdapter().getItemCount() < 4; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(4, strip.getAdapter().getItemCount());
        String[] names = {"Original", "Warm", "Film", "Fade"};
        for (int i = 0; i < names.length; i++) {
            RecyclerView.ViewHolder row = strip.getAdapter().createViewHolder(strip, 0);
            strip.getAdapter().bindViewHolder(row, i);
            assertEquals(names[i], ((android.widget.TextView) row.itemView).getText().toString());
        }
        // a chosen filter reaches the engine; the shipped Original takes it off
        row(strip, 2).performClick();
        assertEquals("film", YXVideoEditInterface.getInstance().getClipFilterName(0));
        row(strip, 0).performClick();
        assertEquals("", YXVideoEditInterface.getInstance().getClipFilterName(0));
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A take of the given seconds: a tap on the record area starts it, a second one ends it. */
    private static void take(MpRecordActivity screen, int seconds) throws InterruptedException {
        View record = screen.findViewById(R.id.iv_recorder);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        Thread.sleep(350); // the screen drops a second tap within 300 ms
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(350);
    }

    /** Record tab: two takes (their files as long as they), then the edit screen with a filter, a song and a cut, then Next to the publish screen. */
    @Test
    public void twoTakesEditedArePublished() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
        POUser user = new POUser();
        user.suid = "u1001";
        user.token = "tk-u1001";
        user.phone = "13800000000";
        StartTasks.await();
        UserManager.getInstance().setUser(user);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ActivityController<FragmentTabsActivity> tabs = Robolectric.buildActivity(FragmentTabsActivity.class).setup();
        screens.add(tabs);
        tabs.get().findViewById(com.yixia.videoeditor.R.id.bottom_record).performClick();
        ActivityController<MpRecordActivity> recorder = Robolectric.buildActivity(MpRecordActivity.class,
                shadowOf(tabs.get()).getNextStartedActivity()).setup();
        screens.add(recorder);
        shadowOf(Looper.getMainLooper()).idle();
        recorder.get().findViewById(R.id.cameraIv).performClick();
        take(recorder.get(), 4);
        take(recorder.get(), 3);
        recorder.get().findViewById(R.id.iv_ok).performClick();

        Intent toEdit = shadowOf(recorder.get()).getNextStartedActivity();
        MpRecordMedia takes = (MpRecordMedia) toEdit.getSerializableExtra("extra_media_object");
        long second = new File(takes.mediaList.get(1).mediaPath).length();
        assertTrue(second > 0 && new File(takes.mediaList.get(0).mediaPath).length() > second);
        edit = Robolectric.buildActivity(MpRecordEditVideoActivity.class, toEdit).setup();
        MpRecordEditVideoActivity screen = edit.get();
        assertEquals("00:07", ((TextView) screen.findViewById(R.id.tv_duration)).getText().toString());

        screen.findViewById(R.id.ll_filter).performClick();
        RecyclerView strip = screen.findViewById(R.id.rv_filter);
        waitFor(() -> strip.getAdapter().getItemCount() >= 4);
        row(strip, 1).performClick(); // Warm, the recommended one
        assertEquals("warm", YXVideoEditInterface.getInstance().getClipFilterName(0));
        assertEquals("warm", YXVideoEditInterface.getInstance().getClipFilterName(1));

        screen.findViewById(R.id.ll_music).performClick();
        screen.findViewById(R.id.ll_add_music).performClick();
        RecyclerView songs = screen.findViewById(R.id.mprecord_music_list);
        waitFor(() -> songs.getAdapter().getItemCount() >= 3);
        row(songs, 1).performClick(); // downloads Morning Walk
        File song = new File(com.yixia.videoeditor.ProxyApplication.getInstance().getThemeDir(), "MusicDownloads/morning_walk/morning_walk.mp3");
        waitFor(song::exists);
        Thread.sleep(550); // the list drops a tap within 500 ms
        row(songs, 1).performClick();
        assertTrue("the song was not taken", screen.findViewById(R.id.seek_music_sound).isEnabled());

        screen.findViewById(R.id.ll_cut).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        drag(screen.findViewById(R.id.video_selection_seek_right), -40);
        String trimmed = ((TextView) screen.findViewById(R.id.tv_duration)).getText().toString();
        assertTrue(trimmed, trimmed.compareTo("00:03") >= 0 && trimmed.compareTo("00:07") < 0);

        screen.findViewById(R.id.titleRightTextView).performClick();
        Intent publish = null;
        for (int i = 0; i < 100 && publish == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent started; publish == null && (started = shadowOf(screen).getNextStartedActivity()) != null; ) {
                publish = NewRecorderPublishActivity.class.getName().equals(started.getComponent() == null ? null : started.getComponent().getClassName()) ? started : null;
            }
        }
        assertEquals(NewRecorderPublishActivity.class.getName(), publish.getComponent().getClassName());
        MpRecord made = (MpRecord) publish.getSerializableExtra("extra_record");
        assertTrue(new File(made.targetPath).isFile());
        assertEquals("warm", made.filterTopic);
        assertEquals(Integer.parseInt(trimmed.substring(3)), (int) made.duration);

        // the phone decodes the made video's first frame, the default cover
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(made.targetPath), 0, Bitmap.createBitmap(540, 960, Bitmap.Config.ARGB_8888));
        Robolectric.setupContentProvider(UploaderProvider.class, "com.yixia.videoeditor");
        UserSession.setUploadNetworkMode(1);
        ActivityController<NewRecorderPublishActivity> publishing = Robolectric.buildActivity(NewRecorderPublishActivity.class, publish).setup();
        screens.add(publishing);
        ((EditText) publishing.get().findViewById(com.yixia.videoeditor.R.id.edit_title)).setText("Two takes by the sea");
        publishing.get().findViewById(com.yixia.videoeditor.R.id.ll_publish).performClick();
        Intent upload = null;
        Intent back = null;
        for (int i = 0; i < 100 && (upload == null || back == null); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                if (made.targetPath.equals(started.getStringExtra("videoPath"))) {
                    upload = started;
                }
            }
            for (Intent started; back == null && (started = shadowOf(publishing.get()).getNextStartedActivity()) != null; ) {
                back = FragmentTabsActivity.class.getName().equals(started.getComponent() == null ? null : started.getComponent().getClassName()) ? started : null;
            }
        }
        Robolectric.buildService(UploaderService.class, upload).create().startCommand(0, 1);
        Store.Video stored = null;
        for (int i = 0; i < 100 && stored == null; i++) {
            Thread.sleep(100);
            for (Store.Video v : server.store().videos) {
                if ("Two takes by the sea".equals(v.title)) {
                    stored = v;
                }
            }
        }
        assertEquals("u1001", stored.suid);
        try (InputStream in = new URL(server.url() + stored.url).openStream()) {
            assertArrayEquals(Files.readAllBytes(new File(made.targetPath).toPath()), in.readAllBytes());
        }
        String title = stored.title;

        ActivityController<FragmentTabsActivity> home = Robolectric.buildActivity(FragmentTabsActivity.class, back).setup();
        screens.add(home);
        View window = home.get().getWindow().getDecorView();
        waitFor(() -> shows(window, title));
        assertTrue("the feed does not list the video", shows(window, title));
        // my videos: the tree's user video page, which the Me tab's my page is to host
        FragmentMyPage mine = new FragmentMyPage();
        Bundle args = new Bundle();
        args.putString("suid", "u1001");
        mine.setArguments(args);
        ActivityController<FragmentOtherPageTabTest.Host> hostScreen = Robolectric.buildActivity(FragmentOtherPageTabTest.Host.class).setup();
        screens.add(hostScreen);
        FragmentOtherPageTabTest.Host host = hostScreen.get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        waitFor(() -> mine.getCount() > 0);
        boolean listed = false;
        for (int i = 0; i < mine.getCount(); i++) {
            listed |= shows(mine.getView(i, null, null), title);
        }
        assertTrue("my videos do not list the video", listed);
    }

    /** Whether the view, or a row its list holds (shown or not yet scrolled to), shows the text. */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ListView && ((ListView) view).getAdapter() != null) {
            ListView list = (ListView) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (shows(list.getAdapter().getView(i, null, list), text)) {
                    return true;
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 600);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger on the view moved dx pixels sideways and lifted. */
    private static void drag(View view, int dx) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 10 + dx * i / 5f, 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 10 + dx, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
