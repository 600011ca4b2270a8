package com.yixia.videoeditor.cachevideo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.cachevideo.downvideocontroller.AutoDownloadVideoService;
import com.yixia.videoeditor.cachevideo.downvideocontroller.DownVideoController;
import com.yixia.videoeditor.commom.UserManager;
import com.yixia.videoeditor.commom.db.DbHelper;
import com.yixia.videoeditor.commom.preference.PreferenceUtils;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.setting.ui.SettingActivity;
import com.yixia.videoeditor.videoplay.controller.MPVideoPlayerControllerExtra;
import com.yixia.videoeditor.videoplay.controller.MPVideoPlayerControllerFullScreen;
import com.yixia.videoeditor.videoplay.videoplayer.MPVideoPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;

import stubserver.ApiServer;
import stubserver.Store;
import tv.garvoza.play.LiveServer;
import tv.garvoza.play.Screens;
import tv.garvoza.play.StartTasks;

@RunWith(RobolectricTestRunner.class)
public class CacheVideoActivityTest {
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

    /**
     * On wifi, turning auto cache on in the settings starts the service, which downloads the
     * server's videos into storage; the cache page lists them.
     */
    @Test
    public void autoCacheSwitchDownloadsTheServersVideosAndTheCachePageListsThem() throws Exception {
        ApiServer server = LiveServer.start();
        Application app = RuntimeEnvironment.getApplication();
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(app);
        StartTasks.signIn("u1001");
        try {
            PreferenceUtils.putBoolean(app, "setting", "wifi_auto_download", false);
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                    ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            shadowOf(app).clearStartedServices();
            SettingActivity settings = screens.open(SettingActivity.class);
            settings.findViewById(R.id.wifi_autodownload).performClick();
            Intent started = shadowOf(app).getNextStartedService();
            assertEquals(AutoDownloadVideoService.class.getName(), started.getComponent().getClassName());
            Robolectric.buildService(AutoDownloadVideoService.class, started).create().startCommand(0, 1);

            int videos = server.store().videos.size();
            LiveServer.waitFor(() -> DownVideoController.getCachedVideos().size() == videos);
            for (POChannel video : DownVideoController.getCachedVideos()) {
                assertTrue(video.scid, new File(video.video_localpath).length() > 0);
            }

            Intent open = new Intent(app, CacheVideoActivity.class).putExtra("cachevideo_flag", true);
            CacheVideoActivity activity = screens.open(CacheVideoActivity.class, open);
            ListView list = activity.findViewById(R.id.cachevideo_list);
            assertEquals(videos, list.getAdapter().getCount());
        } finally {
            UserManager.getInstance().setUser(null);
            LiveServer.stop(server);
        }
    }
    /** Turning auto cache off in the settings stops the download service. */
    @Test
    public void autoCacheSwitchOffStopsTheService() {
        Application app = RuntimeEnvironment.getApplication();
        StartTasks.signIn("u1001");
        try {
            PreferenceUtils.putBoolean(app, "setting", "wifi_auto_download", true);
            SettingActivity settings = screens.open(SettingActivity.class);
            settings.findViewById(R.id.wifi_autodownload).performClick();
            assertFalse(PreferenceUtils.getBoolean(app, "setting", "wifi_auto_download"));
            Intent stopped = shadowOf(app).getNextStoppedService();
            assertEquals(AutoDownloadVideoService.class.getName(), stopped.getComponent().getClassName());
        } finally {
            UserManager.getInstance().setUser(null);
        }
    }
    /** Started off Wi-Fi the service waits; when Wi-Fi connects it downloads the server's videos. */
    @Test
    public void wifiConnectingStartsTheWaitingDownload() throws Exception {
        ApiServer server = LiveServer.start();
        Application app = RuntimeEnvironment.getApplication();
        try {
            PreferenceUtils.putBoolean(app, "setting", "wifi_auto_download", true);
            ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(cm).setActiveNetworkInfo(null);
            Robolectric.buildService(AutoDownloadVideoService.class, new Intent(app, AutoDownloadVideoService.class)).create();
            assertTrue(DownVideoController.getDownloadList().isEmpty() && DownVideoController.getCachedVideos().isEmpty());

            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(android.os.Looper.getMainLooper()).idle();
            int videos = server.store().videos.size();
            LiveServer.waitFor(() -> DownVideoController.getCachedVideos().size() == videos);
        } finally {
            LiveServer.stop(server);
        }
    }
    /** A row for the server's video, with the play address the stand-in's lists give (api.server takes it to the stand-in). */
    private static POChannel channelOf(Store.Video video) {
        POChannel channel = new POChannel();
        channel.scid = video.scid;
        channel.title = video.title;
        channel.stream_and = "https://api.videoapp.example/video/" + video.scid + ".mp4";
        return channel;
    }

    /** "Cache" in the full-screen player's menu downloads that video from the server; the cache page lists it. */
    @Test
    public void aVideoCachedFromThePlayersMenuIsListed() throws Exception {
        ApiServer server = LiveServer.start();
        Application app = RuntimeEnvironment.getApplication();
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(app);
        try {
            POChannel channel = channelOf(server.store().videos.get(0));
            Activity activity = screens.open(Activity.class);
            MPVideoPlayerControllerExtra extra = new MPVideoPlayerControllerExtra(activity, true);
            MPVideoPlayerControllerFullScreen fullScreen = new MPVideoPlayerControllerFullScreen(activity);
            fullScreen.setUpController(extra, extra);
            MPVideoPlayer player = new MPVideoPlayer(activity);
            player.setController(fullScreen);
            player.setControllerExtra(extra);
            player.setUp(channel, null, 0, MPVideoPlayer.PLAYER_FULL_SCREEN);
            activity.setContentView(player);

            fullScreen.findViewById(R.id.videoplayer_title_more).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.cachevideo_download).performClick();
            LiveServer.waitFor(() -> DownVideoController.getCachedVideos().size() == 1);
            assertEquals(1, DownVideoController.getCachedVideos().get(0).cachevideotype);

            Intent open = new Intent(app, CacheVideoActivity.class).putExtra("cachevideo_flag", true);
            CacheVideoActivity cache = screens.open(CacheVideoActivity.class, open);
            ListView list = cache.findViewById(R.id.cachevideo_list);
            assertEquals(1, list.getAdapter().getCount());
        } finally {
            LiveServer.stop(server);
        }
    }
    /** A video whose download was under way when the app last ended goes on when the cache page opens. */
    @Test
    public void anInterruptedDownloadGoesOnWhenTheCachePageOpens() throws Exception {
        ApiServer server = LiveServer.start();
        Application app = RuntimeEnvironment.getApplication();
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(app);
        try {
            POChannel channel = channelOf(server.store().videos.get(0));
            channel.download_status = DownVideoController.STATUS_DOWNLOADING;
            new DbHelper<POChannel>().createOrUpdate(channel);

            Intent open = new Intent(app, CacheVideoActivity.class).putExtra("cachevideo_flag", true);
            screens.open(CacheVideoActivity.class, open);
            LiveServer.waitFor(() -> DownVideoController.getCachedVideos().size() == 1);
            assertTrue(new File(DownVideoController.getCachedVideos().get(0).video_localpath).length() > 0);
        } finally {
            LiveServer.stop(server);
        }
    }
}
