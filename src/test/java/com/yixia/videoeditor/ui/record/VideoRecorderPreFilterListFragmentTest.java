package com.yixia.videoeditor.ui.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yixia.bean.record.MpRecord;
import com.yixia.utils.RecordUtils;
import com.yixia.vdownload.provider.DownloaderProvider;
import com.yixia.vdownload.service.DownloaderService;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.UserManager;
import com.yixia.videoeditor.commom.db.DbHelper;
import com.yixia.videoeditor.commom.preference.PreferenceUtils;
import com.yixia.videoeditor.po.PODrafts;
import com.yixia.videoeditor.recorder.po.MediaObject;
import com.yixia.videoeditor.recorder.theme.ThemeDownloader;
import com.yixia.videoeditor.recorder.ui.MyImportImageFoderActivityTest;
import com.yixia.videoeditor.recorder.ui.RecordMusicFragment;
import com.yixia.videoeditor.recorder.ui.ShareVideoActivity;
import com.yixia.videoeditor.recorder.ui.VideoPreviewDefThemeActivity;
import com.yixia.videoeditor.recorder.ui.VideoRecorderPreFilterActivity;
import com.yixia.videoeditor.recorder.view.YXCameraGLSurfaceView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import stubserver.ApiServer;
import tv.garvoza.play.LiveServer;
import tv.garvoza.play.StartTasks;
import tv.garvoza.play.Screens;

/**
 * The filter screen's theme strip: the server's themes in a row, a tap chooses one; and the screen
 * from the Record tab: a song, a take, Next, and the made video is shared and published.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoRecorderPreFilterListFragmentTest {

    private ApiServer server;
    private final Screens screens = new Screens();

    @After
    public void stop() {
        screens.close();
        ThemeDownloader.downloads.clear(); // the fetched song is no one's download in the next test
        UserManager.getInstance().setUser(null);
        System.clearProperty("api.server");
        server.stop();
    }

    @Test
    public void theServersThemesFillTheStripAndATapChoosesOne() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
        ActivityController<VideoRecorderPreFilterActivity> screen = screens.keep(Robolectric.buildActivity(VideoRecorderPreFilterActivity.class).setup());
        VideoRecorderPreFilterListFragment strip = VideoRecorderPreFilterListFragment.newInstance(null);
        screen.get().getSupportFragmentManager().beginTransaction().replace(R.id.list_fragment_lay, strip).commitNow();
        for (int i = 0; i < 200 && strip.themes == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(2, strip.adapter.getItemCount());
        assertTrue(server.requests().contains("GET /m/music_list.json"));
        RecyclerView list = strip.recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 400);
        View first = list.getChildAt(0);
        // "Morning Walk" is longer than 6 characters: 5 are kept and an ellipsis added.
        assertEquals("Morni…", ((TextView) first.findViewById(R.id.template_name_txt)).getText().toString());

        first.findViewById(R.id.recommend_item_img_lay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(strip.themes.get(0), strip.selectedTheme);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 400);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.img_emplate_checked).getVisibility());
        assertEquals(View.VISIBLE, screen.get().findViewById(R.id.list_fragment_lay).getVisibility());
    }

    @Test
    public void aTakeOverASongIsMadeAndPublished() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
        StartTasks.signIn("u1001");
        Intent share = takeOverASong(screens);
        assertEquals("u1001", MyImportImageFoderActivityTest.publish(server, share, "Half a second of song").suid);
    }

    /** A take too short to make 50 KB of video is a failed encode, and no draft is saved of it. */
    @Test
    public void aTakeUnder50KbIsNotSavedAsADraft() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
        VideoRecorderPreFilterActivity camera = take(screens, 100); // 100 ms at 1500 kbit/s: about 19 KB
        LiveServer.waitFor(camera::isFinishing);
        assertEquals(camera.getString(R.string.encode_faild), ShadowToast.getTextOfLatestToast());
        assertEquals(0, new DbHelper<PODrafts>().count(PODrafts.class));
    }

    /**
     * Photo filters, from the capture menu as the program opens it: a fetched song, a take, Next
     * makes the video, whose preview's share hands it to the share screen (the Intent). The screens
     * go into screens.
     */
    public static Intent takeOverASong(Screens screens) throws Exception {
        VideoRecorderPreFilterActivity camera = take(screens, 500);
        Intent made = MyImportImageFoderActivityTest.next(camera);
        assertEquals(VideoPreviewDefThemeActivity.class.getName(), made.getComponent().getClassName());
        MediaObject media = (MediaObject) made.getSerializableExtra("extra_media_object");
        assertTrue(media.getDuration() >= 500);
        assertEquals(media.getOutputVideoPath(), made.getStringExtra("path"));
        assertTrue(new File(made.getStringExtra("capture")).isFile());

        VideoPreviewDefThemeActivity video = screens.open(VideoPreviewDefThemeActivity.class, made);
        video.findViewById(R.id.share_video_btn).performClick();
        Intent share = shadowOf(video).getNextStartedActivity();
        assertEquals(ShareVideoActivity.class.getName(), share.getComponent().getClassName());
        return share;
    }

    /** The steps of takeOverASong up to Next, on a take of about ms long. */
    private static VideoRecorderPreFilterActivity take(Screens screens, long ms) throws Exception {
        Robolectric.setupContentProvider(DownloaderProvider.class, "com.yixia.videoeditor.downloader");
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 80000, 80000); // room to record
        PreferenceUtils.putString("videoFunctionMainTypes", "4"); // as the server's remind sets it: Photo filters
        FragmentActivity host = screens.open(FragmentActivity.class);
        RecordUtils.startRecord(host, new MpRecord());
        shadowOf(Looper.getMainLooper()).idle();
        View menu = host.getSupportFragmentManager().getFragments().get(0).getView();
        MyImportImageFoderActivityTest.tap(menu.findViewById(R.id.uncertainBtn1));
        VideoRecorderPreFilterActivity camera = screens.open(VideoRecorderPreFilterActivity.class, shadowOf(host).getNextStartedActivity());
        RecordMusicFragment songs = (RecordMusicFragment) camera.getSupportFragmentManager().findFragmentById(R.id.list_fragment_lay);
        for (int i = 0; i < 200 && songs.adapter.getItemCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        RecyclerView list = (RecyclerView) ((ViewGroup) songs.getView()).getChildAt(1);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 400);
        list.getChildAt(0).performClick();
        Intent fetch;
        while (!DownloaderService.class.getName().equals(
                (fetch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).getComponent().getClassName())) {
        }
        Robolectric.buildService(DownloaderService.class, fetch).create().startCommand(0, 1);
        for (int i = 0; i < 200 && !list.getChildAt(0).isSelected(); i++) { // the fetched song is marked and used
            Thread.sleep(20);
            try {
                shadowOf(Looper.getMainLooper()).idle();
            } catch (IllegalStateException twice) {
                // two ordered broadcasts posted before the looper runs (see DownloaderServiceTest)
            }
        }
        // Robolectric runs no GL thread: the preview's frame drawn here starts the filter parser's camera run.
        YXCameraGLSurfaceView preview = (YXCameraGLSurfaceView) camera.findViewById(R.id.record_preview);
        preview.onSurfaceCreated(null, null);
        preview.onDrawFrame(null);

        camera.findViewById(R.id.record_controller).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4)); // the 3, 2, 1 countdown
        Thread.sleep(ms); // the take is timed on the wall clock
        camera.findViewById(R.id.title_next).performClick();
        return camera;
    }
}
