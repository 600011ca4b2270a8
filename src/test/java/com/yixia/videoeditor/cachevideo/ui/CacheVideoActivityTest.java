package com.yixia.videoeditor.cachevideo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.cachevideo.downvideocontroller.AutoDownloadVideoService;
import com.yixia.videoeditor.cachevideo.downvideocontroller.DownVideoController;
import com.yixia.videoeditor.commom.preference.PreferenceUtils;
import com.yixia.videoeditor.po.POChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;

import stubserver.ApiServer;
import tv.garvoza.play.LiveServer;

@RunWith(RobolectricTestRunner.class)
public class CacheVideoActivityTest {

    /** On wifi with auto cache on, the server's videos are downloaded into storage and listed. */
    @Test
    public void autoCachedVideosAreListed() throws Exception {
        ApiServer server = LiveServer.start();
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(RuntimeEnvironment.getApplication());
        try {
            Context app = RuntimeEnvironment.getApplication();
            PreferenceUtils.putBoolean(app, "setting", "wifi_auto_download", true);
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                    ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            Robolectric.buildService(AutoDownloadVideoService.class).create();
            int videos = server.store().videos.size();
            LiveServer.waitFor(() -> DownVideoController.getCachedVideos().size() == videos);
            for (POChannel video : DownVideoController.getCachedVideos()) {
                assertTrue(video.scid, new File(video.video_localpath).length() > 0);
            }

            CacheVideoActivity activity = Robolectric.buildActivity(CacheVideoActivity.class).setup().get();
            ListView list = activity.findViewById(R.id.cachevideo_list);
            assertEquals(videos, list.getAdapter().getCount());
        } finally {
            LiveServer.stop(server);
        }
    }
}
