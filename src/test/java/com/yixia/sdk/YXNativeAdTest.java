package com.yixia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.yixia.sdk.listener.YXNativeAdListener;
import com.yixia.sdk.model.AdSize;
import com.yixia.sdk.model.XResponseEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;

import stubserver.ApiServer;

/** The other generation's native ad loads its placement from the app's ad server; a failed answer ends in onNoAd. */
@RunWith(RobolectricTestRunner.class)
public class YXNativeAdTest {

    private ApiServer server;
    private List<XResponseEntity.XIdeaEntity> ideas;
    private Integer noAd;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
        YXInitialize.initialize(RuntimeEnvironment.getApplication(), "miaopai");
    }

    @After
    public void tearDown() {
        System.clearProperty("api.server");
        server.stop();
    }

    private void load() throws Exception {
        YXNativeAd ad = new YXNativeAd(RuntimeEnvironment.getApplication(), "miaopai", "feed-1",
                AdSize.create(640, 360), new YXNativeAdListener() {
            @Override
            public void onLoaded(List<XResponseEntity.XIdeaEntity> adList) {
                ideas = adList;
            }

            @Override
            public void onNoAd(int errorCode) {
                noAd = errorCode;
            }
        });
        ad.setVid("v1");
        ad.load(1);
        waitFor(() -> ideas != null || noAd != null);
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void loadsThePlacementsIdeas() throws Exception {
        load();
        assertNull(noAd);
        assertEquals("Feed ad", ideas.get(0).getIdeaTitle());
    }

    @Test
    public void aServerErrorEndsInNoAd() throws Exception {
        server.failWith(500);
        load();
        assertNotNull(noAd);
        assertNull(ideas);
    }
}
