package com.yixia.videoeditor.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.yixia.ad.SdkAdSwitch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import stubserver.ApiServer;
import tv.garvoza.play.LiveServer;

@RunWith(RobolectricTestRunner.class)
public class BaseSplashActivityTest {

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
            BaseSplashActivity page = Robolectric.buildActivity(BaseSplashActivity.class, start).setup().get();
            page.showLocalDspAd();
            LiveServer.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
            Intent home = shadowOf(page).getNextStartedActivity();
            assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
            assertTrue(!SdkAdSwitch.getInstance().isEnabled());
        } finally {
            SdkAdSwitch.getInstance().setOpenScreen(true);
            LiveServer.stop(server);
        }
    }
}
