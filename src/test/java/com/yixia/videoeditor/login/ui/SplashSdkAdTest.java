package com.yixia.videoeditor.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.yixia.sdk.view.SplashAd;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.utils.AdverDbManager;
import com.yixia.videoeditor.po.POAds;
import com.yixia.videoeditor.ui.FragmentTabsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

import stubserver.ApiServer;

/**
 * The launcher splash: when the app's ad server chooses an ad and storage may be used, the ad
 * SDK's splash ad is asked of the stand-in server and shown; without the storage permission the
 * splash keeps to its own ad.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashSdkAdTest {

    private ApiServer server;
    private ActivityController<SplashActivity> splash;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
        server.store().startAd = Map.of("isShowAd", true);
    }

    @After
    public void tearDown() {
        if (splash != null) {
            splash.pause().stop().destroy();
        }
        System.clearProperty("api.server");
        server.stop();
    }

    @Test
    public void sdkSplashAdIsShownThenTheTabsOpen() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        start();
        ViewGroup slot = splash.get().findViewById(R.id.sdkAdLay);
        for (int i = 0; i < 100 && !shown(slot); i++) {
            step(50);
        }
        assertTrue("no SDK splash ad shown", shown(slot));
        assertTrue(server.requests().toString(), server.requests().stream().anyMatch(r -> r.contains("/v2/ad/getad")));

        assertEquals(FragmentTabsActivity.class.getName(), nextScreen(80));
    }

    @Test
    public void withoutStoragePermissionNoSdkAdIsAsked() throws Exception {
        start();
        assertEquals(FragmentTabsActivity.class.getName(), nextScreen(60));
        assertTrue(server.requests().stream().noneMatch(r -> r.contains("/v2/ad/")));
        assertNull(((ViewGroup) splash.get().findViewById(R.id.sdkAdLay)).getChildAt(0));
    }

    @Test
    public void ownVideoAdPlayerIsReleasedWhenTheSplashIsDestroyed() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "ad.mp4");
        Files.write(video.toPath(), new byte[]{1, 2, 3});
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(10000, 0));
        POAds ad = new POAds();
        ad.isShowAd = true;
        ad.fileType = 1;
        ad.showTime = 5;
        ad.sdcardPath = video.getPath();
        new AdverDbManager().update(ad);
        POAds.adver_show_lasttime = 0;
        start();
        SurfaceView surface = null;
        for (int i = 0; i < 100 && (surface = splash.get().findViewById(R.id.adver_surfaceview)) == null; i++) {
            step(50);
        }
        SurfaceHolder holder = surface.getHolder();
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceChanged(holder, 0, 720, 1280);
        }
        step(50);
        MediaPlayer player = splash.get().mediaPlayer;
        assertTrue(player.isPlaying());

        splash.pause().stop().destroy();
        splash = null;
        assertEquals(ShadowMediaPlayer.State.END, ((ShadowMediaPlayer) Shadow.extract(player)).getState());
    }

    private void start() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        splash = Robolectric.buildActivity(SplashActivity.class, launch).setup();
    }

    /** The next screen the splash opens (the permission requests it makes on the way skipped). */
    private String nextScreen(int steps) throws InterruptedException {
        for (int i = 0; i < steps; i++) {
            step(250);
            Intent next = shadowOf(splash.get()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return next.getComponent().getClassName();
            }
        }
        return null;
    }

    private static boolean shown(ViewGroup slot) {
        View ad = slot.getChildAt(0);
        return slot.isShown() && ad instanceof SplashAd && ad.getVisibility() == View.VISIBLE
                && ((SplashAd) ad).getChildAt(0) instanceof ImageView;
    }

    private static void step(long ms) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        Thread.sleep(20);
    }
}
