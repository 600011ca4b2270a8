package com.yixia.sdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ImageView;

import com.yixia.sdk.YXInitialize;
import com.yixia.sdk.listener.SplashListener;
import com.yixia.sdk.model.AdSize;
import com.yixia.sdk.model.XResponseEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.ApiServer;
import tv.garvoza.play.Screens;

/** The splash placement's image ad comes from the app's ad server and is shown; a click closes it and names its target. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {
    private final Screens screens = new Screens();

    private ApiServer server;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
        YXInitialize.initialize(RuntimeEnvironment.getApplication(), "miaopai");
    }

    @After
    public void tearDown() {
        screens.close();
        System.clearProperty("api.server");
        server.stop();
    }

    @Test
    public void showsTheServersSplashImage() throws Exception {
        Activity activity = screens.open(Activity.class);
        SplashAd ad = new SplashAd(activity, "209", AdSize.create(1080, 1700));
        ad.setSplashListener(new SplashListener() {
            public void onLoadSucceeded(List<XResponseEntity.XIdeaEntity> ideas) { events.add("loaded " + ideas.get(0).getIdeaId()); }
            public void onLoadFailed(Throwable throwable) { events.add("failed"); }
            public void onAdShow() { events.add("show"); }
            public void onAdClosed() { events.add("closed"); }
            public void onAdClick(int type, String value, String icon, String text) { events.add("click " + type); }
        });
        ad.requestSpashAd();
        for (int i = 0; i < 200 && !events.contains("show") && !events.contains("closed"); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("loaded 9001", events.get(0));
        assertTrue(events.toString(), events.contains("show"));
        assertTrue(ad.getChildAt(0) instanceof ImageView);

        ad.adClick();
        assertTrue(events.toString(), events.contains("closed") && events.contains("click 1000"));
    }
}
