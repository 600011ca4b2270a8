package com.lorleria.muse.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.lorleria.muse.R;
import com.lorleria.muse.net.data.MusicListItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubserver.ApiServer;

/**
 * Sharing a made video first asks the server for upload paths; the server gives none, so nothing
 * is uploaded and no share is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareVideoTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
    }

    @After
    public void tearDown() {
        System.clearProperty("api.server");
        server.stop();
    }

    @Test
    public void aShareAsksForUploadPathsAndStopsWithoutThem() throws Exception {
        String path = RuntimeEnvironment.getApplication().getCacheDir() + "/mv.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(3000, 0));
        MusicListItem music = new MusicListItem();
        music.setMusicid(101);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MVVideoShareActivity.class)
                .putExtra("VIDEOPATH", path).putExtra("MUSICITEMINFO", music);
        MVVideoShareActivity share = Robolectric.buildActivity(MVVideoShareActivity.class, intent).setup().get();

        share.findViewById(R.id.activity_share_share_weichat_btn).performClick();
        for (int i = 0; i < 100 && !asked(); i++) {
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(asked());
        assertTrue(shadowOf(share).getNextStartedActivity() == null);
    }

    private boolean asked() {
        for (String r : server.requests()) {
            if (r.contains("/muse/aliyuntoken.json")) {
                return true;
            }
        }
        return false;
    }
}
