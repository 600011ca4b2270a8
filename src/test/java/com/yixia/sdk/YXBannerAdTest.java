package com.yixia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.yixia.sdk.listener.YXAdListener;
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
import java.util.concurrent.Callable;

import stubserver.ApiServer;

/**
 * A banner loads its placement and puts up the picture's view with the ad badge. (Showing the
 * fetched file goes through ImageView.setImageURI, which under this JVM cannot open the file.)
 */
@RunWith(RobolectricTestRunner.class)
public class YXBannerAdTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
        YXInitialize.initialize(RuntimeEnvironment.getApplication(), "miaopai");
        AdManager.getAdManager().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        System.clearProperty("api.server");
        server.stop();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void putsUpThePictureWithTheAdBadge() throws Exception {
        List<String> heard = new ArrayList<>();
        YXBannerAd ad = new YXBannerAd(RuntimeEnvironment.getApplication(), "miaopai", "banner-1",
                AdSize.create(640, 100), new YXAdListener() {
            @Override public void onAdLoaded() { heard.add("loaded"); }
            @Override public void onAdExposure() { heard.add("exposure"); }
            @Override public void onAdClicked(XResponseEntity.XIdeaEntity idea) { heard.add("click"); }
            @Override public void onAdClosed() { heard.add("closed"); }
            @Override public void onNoAd(int errorCode) { heard.add("noad " + errorCode); }
        });
        ad.load();
        waitFor(() -> ad.getChildCount() == 2);

        assertEquals("loaded", heard.get(0));
        assertTrue(ad.getChildAt(0) instanceof ImageView);
        assertEquals("Ad", ((TextView) ad.getChildAt(1)).getText().toString());
    }
}
