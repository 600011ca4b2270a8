package com.lorleria.muse.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorleria.muse.R;
import com.lorleria.muse.VideoApplication;
import com.lorleria.muse.common.Constants;
import com.lorleria.muse.data.MusicFileInfo;
import com.lorleria.muse.data.VideoModel;
import com.lorleria.muse.db.FileInfo;
import com.lorleria.muse.db.GreenDaoUtils;
import com.lorleria.muse.net.data.MusicListItem;
import com.lorleria.muse.net.data.VideoThemeItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.ApiServer;
import tv.garvoza.play.LiveServer;
import tv.garvoza.play.Screens;

/**
 * The MV maker over the engine stand-in: the recorder (opened for a picked song) records a take,
 * "done" saves it and "my videos" lists it; a take tapped on the make screen plays over the song.
 * From the MV maker's launcher entry a song picked in the picker is downloaded, recorded in two
 * takes, made into an MV, exported and shared (uploaded to the server).
 */
@RunWith(RobolectricTestRunner.class)
public class MakeMvTest {
    private final Screens screens = new Screens();

    private ApiServer server;
    private String music;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
        // the device: two cameras, free storage, an AVC encoder
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        Camera.CameraInfo back = new Camera.CameraInfo();
        ShadowCamera.addCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, back);
        ShadowCamera.addCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, front);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 80000, 80000);
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("avc.enc").setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 540, 960))
                        .setColorFormats(new int[] {MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface})
                        .setIsEncoder(true).build()).build());
    }

    /** A song picked and downloaded: its project's JSON, its package unpacked on the device. */
    private void songOnDevice() throws IOException {
        // as the MV maker's screens do on start, for the saved takes' database
        VideoApplication.init(RuntimeEnvironment.getApplication());
        MusicListItem song = new MusicListItem();
        song.setMusicid(101);
        song.setMusicname("Summer Light");
        song.setPackagemd5("p101");
        song.setCovermd5("c101");
        // an empty bound theme (with none the play screen re-creates its player at each ready)
        song.setTheme_info(new VideoThemeItem());
        music = new Gson().toJson(song);
        File dir = new File(Constants.FILEPATH_APPRES + "bgmusic/p101");
        dir.mkdirs();
        write(new File(dir, "music.aac"), "aac");
        write(new File(dir, "music.lrc"), "[00:00.00]Summer Light\n");
        write(new File(dir, "music.cmb"), "[cut]\n00:02.000\n00:04.000\n00:06.000\n");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(dir + "/music.aac"), new ShadowMediaPlayer.MediaInfo(8000, 0));
    }

    @After
    public void tearDown() {
        screens.close();
        System.clearProperty("api.server");
        server.stop();
    }

    @Test
    public void aRecordedTakeIsSavedAndListedInMyVideos() throws Exception {
        songOnDevice();
        MusicFileInfo project = new MusicFileInfo();
        project.setProjectName("Summer Light_1");
        project.setMusicjson(music);
        Intent open = new Intent().putExtra("fileinfoparam", project);
        MVVideoPreviewActivity recorder = screens.open(MVVideoPreviewActivity.class, open);
        surfaceReady(recorder.findViewById(R.id.surfaceview_camera));
        idle(100);

        recorder.findViewById(R.id.btn_recordvideo).performClick();
        idle(3500); // the count-down
        idle(2000);
        recorder.findViewById(R.id.btn_recordvideo).performClick();
        idle(200);
        recorder.findViewById(R.id.btn_done).performClick();
        idle(100);

        Intent next = shadowOf(recorder).getNextStartedActivity();
        assertEquals(MakeVideoMVActivity.class.getName(), next.getComponent().getClassName());
        List<FileInfo> saved = GreenDaoUtils.getSingleTon().getProjectNamelist("Summer Light_1");
        assertEquals(1, saved.size());
        assertTrue(new File(saved.get(0).getFilename()).exists());

        MyVideoMVActivity mine = screens.open(MyVideoMVActivity.class);
        ListView list = mine.findViewById(R.id.activity_myvideo_listview);
        // newest first
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("«Summer Light»", ((TextView) row.findViewById(R.id.myvideo_item_title_text)).getText().toString());
    }

    @Test
    public void aTakeDeletedBeforeDoneLeavesTheEarlierTakeSaved() throws Exception {
        songOnDevice();
        MusicFileInfo project = new MusicFileInfo();
        project.setProjectName("Summer Light_2");
        project.setMusicjson(music);
        MVVideoPreviewActivity recorder = screens.open(MVVideoPreviewActivity.class, new Intent().putExtra("fileinfoparam", project));
        surfaceReady(recorder.findViewById(R.id.surfaceview_camera));
        idle(100);
        for (int take = 0; take < 2; take++) {
            recorder.findViewById(R.id.btn_recordvideo).performClick();
            idle(3500); // the count-down
            Thread.sleep(1100); // a take stops only after a second on the wall clock
            idle(2000);
            recorder.findViewById(R.id.btn_recordvideo).performClick();
            idle(200);
        }
        // the first tap marks the last take, the second deletes it
        recorder.findViewById(R.id.btn_video_del).performClick();
        recorder.findViewById(R.id.btn_video_del).performClick();
        recorder.findViewById(R.id.btn_done).performClick();
        idle(100);

        List<FileInfo> saved = GreenDaoUtils.getSingleTon().getProjectNamelist("Summer Light_2");
        assertEquals(1, saved.size());
        assertTrue(new File(saved.get(0).getFilename()).exists());
    }

    @Test
    public void aTakeTappedOnTheMakeScreenPlaysOverTheSong() throws Exception {
        songOnDevice();
        String take = Constants.FILEPATH_APPRES + "recodevideo/1800_0.mp4";
        new File(take).getParentFile().mkdirs();
        write(new File(take), "take");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(take), new ShadowMediaPlayer.MediaInfo(6000, 0));
        GreenDaoUtils.getSingleTon().insertNewData(new FileInfo(2L, "101", "Beach Day_3", "1800", take, false, take.replace(".mp4", ".jpg"), "[]", music));
        MusicFileInfo project = new MusicFileInfo();
        project.setProjectName("Beach Day_3");
        project.setMusicjson(music);
        Intent open = new Intent().putExtra("fileinfoparam", project).putExtra("activityparam", "previewmv");
        MakeVideoMVActivity make = screens.open(MakeVideoMVActivity.class, open);
        GridView grid = make.findViewById(R.id.activity_makevideo_gridview);
        grid.performItemClick(null, 1, 1);
        Intent next = shadowOf(make).getNextStartedActivity();
        assertEquals(take, next.getStringExtra("VIDEOPATH"));

        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        MakeVideoPlayActivity clip = screens.open(MakeVideoPlayActivity.class, next);
        // the prepared event a device posts after prepare()
        shadowOf(players.get(0)).invokePreparedListener();
        surfaceReady(clip.findViewById(R.id.makemv_item_play_surfaceview));
        idle(100);
        clip.findViewById(R.id.makemv_item_play_surfaceview).performClick();
        idle(6100);

        // the engine played the take to its end
        assertEquals(View.VISIBLE, clip.findViewById(R.id.makemv_item_play_pause_btn).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // a device's decoder: the MV's watermark is decoded for real
    public void aSongWithItsOwnDownloadedThemeIsMadeIntoAnMv() throws Exception {
        songOnDevice();
        // the song's own theme, downloaded earlier; the server's theme list does not hold it
        MusicListItem song = new Gson().fromJson(music, MusicListItem.class);
        VideoThemeItem theme = new VideoThemeItem();
        theme.setMusicthemeid(7);
        theme.setThemeurl("http://res.muse.example/theme/t7.zip");
        theme.setThememd5("t7");
        song.setTheme_info(theme);
        new File(Constants.FILEPATH_APPRES + "theme/t7").mkdirs();
        String take = Constants.FILEPATH_APPRES + "recodevideo/1900_0.mp4";
        new File(take).getParentFile().mkdirs();
        write(new File(take), "take");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(take), new ShadowMediaPlayer.MediaInfo(4000, 0));
        VideoModel recording = new VideoModel();
        recording.setStrmusicjson(new Gson().toJson(song));
        recording.setStrVideoPath(take);
        recording.setFacelist(new ArrayList<>());
        recording.setIframelist(new ArrayList<>());
        ArrayList<VideoModel> takes = new ArrayList<>();
        takes.add(recording);

        MVVideoPlayActivity player = screens.open(MVVideoPlayActivity.class, new Intent().putExtra("VIDEOLIST", takes));
        surfaceReady(player.findViewById(R.id.surfaceview_videoplay));
        idle(100);
        player.findViewById(R.id.btn_videoplay_save).performClick();
        idle(10000);

        Intent exported = shadowOf(player).getNextStartedActivity();
        assertEquals(MVVideoShareActivity.class.getName(), exported.getComponent().getClassName());
        assertTrue(new File(exported.getStringExtra("VIDEOPATH")).exists());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // a device's decoder: the MV's watermark is decoded for real
    @SuppressWarnings("unchecked")
    public void fromItsLauncherASongIsRecordedInTwoTakesMadeIntoAnMvExportedAndShared() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo entry = null;
        for (ResolveInfo r : app.getPackageManager().queryIntentActivities(launch, 0)) {
            entry = r.activityInfo.name.equals(MainActivity.class.getName()) ? r : entry;
        }
        assertEquals("MV Maker", entry.activityInfo.loadLabel(app.getPackageManager()).toString());
        MainActivity main = screens.open(MainActivity.class, launch.setClassName(app, entry.activityInfo.name));

        // the picker: the first song's record button downloads its package from the server
        main.findViewById(R.id.activity_main_preview_btn).performClick();
        SelectMusicActivity picker = screens.open(SelectMusicActivity.class, shadowOf(main).getNextStartedActivity());
        ListView list = picker.findViewById(R.id.activity_viewpager_listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        String song = Constants.FILEPATH_APPRES + "bgmusic/" + ((MusicListItem) list.getAdapter().getItem(0)).getPackagemd5() + "/music.aac";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song), new ShadowMediaPlayer.MediaInfo(20000, 0));
        list.getAdapter().getView(0, null, list).findViewById(R.id.music_item_videomusic_btn).performClick();
        Intent toRecord = LiveServer.waitForStart(MVVideoPreviewActivity.class);
        assertTrue(new File(song).exists());

        // two takes, then done
        MVVideoPreviewActivity recorder = screens.open(MVVideoPreviewActivity.class, toRecord);
        surfaceReady(recorder.findViewById(R.id.surfaceview_camera));
        for (int take = 0; take < 2; take++) {
            recorder.findViewById(R.id.btn_recordvideo).performClick();
            idle(3500); // the count-down
            idle(2000);
            recorder.findViewById(R.id.btn_recordvideo).performClick();
            idle(200);
        }
        recorder.findViewById(R.id.btn_done).performClick();
        idle(100);

        // the MV is made and exported, then shared: the upload lands in the server
        MakeVideoMVActivity make = screens.open(MakeVideoMVActivity.class, shadowOf(recorder).getNextStartedActivity());
        make.findViewById(R.id.activity_makevideo_make_btn).performClick();
        Intent play = shadowOf(make).getNextStartedActivity();
        // the two takes saved as one recording, as the device's player measures it
        VideoModel recording = ((List<VideoModel>) play.getSerializableExtra("VIDEOLIST")).get(0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recording.getStrVideoPath()), new ShadowMediaPlayer.MediaInfo(4000, 0));
        MVVideoPlayActivity player = screens.open(MVVideoPlayActivity.class, play);
        surfaceReady(player.findViewById(R.id.surfaceview_videoplay));
        idle(100);
        player.findViewById(R.id.btn_videoplay_save).performClick();
        idle(10000);
        Intent exported = shadowOf(player).getNextStartedActivity();
        File mv = new File(exported.getStringExtra("VIDEOPATH"));
        // the device's player and decoder: a 4 s MV, its frame at 2 s for the share's thumbnail
        DataSource made = DataSource.toDataSource(mv.getPath());
        ShadowMediaPlayer.addMediaInfo(made, new ShadowMediaPlayer.MediaInfo(4000, 0));
        ShadowMediaMetadataRetriever.addMetadata(made, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "180");
        ShadowMediaMetadataRetriever.addMetadata(made, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "320");
        ShadowMediaMetadataRetriever.addMetadata(made, MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        ShadowMediaMetadataRetriever.addFrame(made, 2000000, Bitmap.createBitmap(180, 320, Bitmap.Config.ARGB_8888));
        MVVideoShareActivity share = screens.open(MVVideoShareActivity.class, exported);
        share.findViewById(R.id.activity_share_share_weichat_btn).performClick();
        waitFor(() -> server.requests().contains("POST /muse/notification.json"));

        assertTrue(server.requests().toString(), server.requests().contains("PUT /muse/1/" + mv.getName()));
        assertArrayEquals(Files.readAllBytes(mv.toPath()), get(server.url() + "/muse/1/" + mv.getName()));
    }

    private static byte[] get(String url) throws IOException {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void surfaceReady(SurfaceView view) {
        SurfaceHolder holder = view.getHolder();
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 0, 540, 960);
        }
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void write(File file, String text) throws IOException {
        try (FileWriter out = new FileWriter(file)) {
            out.write(text);
        }
    }
}
