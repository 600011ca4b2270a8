package com.yixia.videoeditor.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.yixia.ad.SdkAdSwitch;
import com.yixia.base.prefs.PrefUtils;
import com.yixia.data.SplashAd;
import com.yixia.mp_home.R;
import com.yixia.utils.ad.SplashAdHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.Map;

import stubserver.ApiServer;
import tv.garvoza.play.LiveServer;
import tv.garvoza.play.Screens;

@RunWith(RobolectricTestRunner.class)
public class BaseSplashActivityTest {
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

    /** With no ad on the device and the server's config turning the SDK's start ad off, the splash
     *  reads the config and moves on to home. */
    @Test
    public void configWithoutStartAdMovesOnHome() throws Exception {
        ApiServer server = LiveServer.start();
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(RuntimeEnvironment.getApplication());
        try {
            server.store().globalConfig.put("showStyle",
                    Map.of("adSdk", Map.of("openScreen", false, "showAll", true)));
            Intent start = new Intent(RuntimeEnvironment.getApplication(), BaseSplashActivity.class);
            BaseSplashActivity page = screens.open(BaseSplashActivity.class, start);
            page.showLocalDspAd();
            Intent home = LiveServer.waitForStart(HomeActivity.class);
            assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
            assertTrue(!SdkAdSwitch.getInstance().isEnabled());
        } finally {
            SdkAdSwitch.getInstance().setOpenScreen(true);
            LiveServer.stop(server);
        }
    }

    /** An own start ad kept with its image is shown with its skip ring, then home opens after it. */
    @Test
    public void keptOwnAdIsShown() throws Exception {
        ApiServer server = LiveServer.start();
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(RuntimeEnvironment.getApplication());
        try {
            server.store().globalConfig.put("showStyle",
                    Map.of("adSdk", Map.of("openScreen", false, "showAll", true)));
            PrefUtils.putString(SplashAdHelper.KEY_AD,
                    "{\"is_show\":1,\"type\":1,\"image_url_b\":\"ad1.jpg\",\"show_type\":37,\"show_param\":\"scid1\"}");
            SplashAd ad = SplashAdHelper.getInstance().getSplashAd();
            File image = SplashAdHelper.getInstance().getImageFile(ad);
            assertTrue(image.createNewFile());
            Intent start = new Intent(RuntimeEnvironment.getApplication(), BaseSplashActivity.class);
            BaseSplashActivity page = screens.open(BaseSplashActivity.class, start);
            page.showLocalDspAd();
            View content = page.findViewById(R.id.splash_ad_content);
            LiveServer.waitFor(() -> content.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, page.findViewById(R.id.splash_ad_skip).getVisibility());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
            Intent home = shadowOf(page).getNextStartedActivity();
            assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        } finally {
            SdkAdSwitch.getInstance().setOpenScreen(true);
            LiveServer.stop(server);
        }
    }
}
