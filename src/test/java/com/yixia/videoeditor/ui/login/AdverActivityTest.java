package com.yixia.videoeditor.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.utils.AdverDbManager;
import com.yixia.videoeditor.po.POAds;
import com.yixia.videoeditor.ui.FragmentTabsActivity;
import com.yixia.videoeditor.utils.FileUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.ApiServer;
import tv.garvoza.play.Screens;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdverActivityTest {
    private final Screens screens = new Screens();

    private ApiServer server;

    @After
    public void tearDown() {
        screens.close();
        System.clearProperty("api.server");
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void showsTheServersStartAdThenGoesOnToTheTabs() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
        String pic = server.url() + "/sdkad/start.png";
        Map<String, Object> ad = new LinkedHashMap<String, Object>();
        ad.put("isShowAd", true);
        ad.put("url", pic);
        ad.put("pic", pic);
        server.store().startAd = ad;

        // first start: no ad saved yet; the screen asks the server for the next one
        screens.keep(Robolectric.buildActivity(AdverActivity.class, new Intent()).setup());
        POAds saved = null;
        for (int i = 0; i < 100 && (saved = new AdverDbManager().getLastAds()) == null; i++) {
            Thread.sleep(50);
        }
        assertNotNull("the server's ad was not saved", saved);
        // the picture where this screen's image cache keeps it
        File dir = FileUtils.getCacheDir(RuntimeEnvironment.getApplication(), "adver");
        Files.copy(new File(saved.sdcardPath).toPath(), new File(dir, FileUtils.toFileName(pic)).toPath());

        ActivityController<AdverActivity> screen = screens.keep(Robolectric.buildActivity(AdverActivity.class, new Intent()).setup());
        assertEquals(View.VISIBLE, screen.get().findViewById(R.id.adver_imageview).getVisibility());
        for (int i = 0; i < 100 && !server.store().adStats().contains("init_ad_stat type=0"); i++) {
            Thread.sleep(50);
        }
        assertTrue(server.store().adStats().toString(), server.store().adStats().contains("init_ad_stat type=0"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(screen.get().isFinishing());
        Intent next = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(FragmentTabsActivity.class.getName(), next.getComponent().getClassName());
    }
}
