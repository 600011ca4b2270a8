package com.yixia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.yixia.sdk.listener.YXMultipleAdListener;
import com.yixia.sdk.model.AdSize;
import com.yixia.sdk.model.AdsModel;
import com.yixia.sdk.model.AdsTuple;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.Callable;

import stubserver.ApiServer;

/** The batch ad loads several placements in one request to the app's ad server; no placement ends in onNoAd. */
@RunWith(RobolectricTestRunner.class)
public class YXMultipleAdTest {

    private ApiServer server;
    private AdsTuple loaded;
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

    private YXMultipleAdListener listener() {
        return new YXMultipleAdListener() {
            @Override
            public void onLoaded(AdsTuple adsTuple) {
                loaded = adsTuple;
            }

            @Override
            public void onNoAd(int errorCode) {
                noAd = errorCode;
            }
        };
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void loadsEachPlacementsIdeas() throws Exception {
        new YXMultipleAd(RuntimeEnvironment.getApplication(), "miaopai", listener(),
                new AdsModel("209", AdSize.create(1080, 1920), 1),
                new AdsModel("feed-1", AdSize.create(640, 360), 1)).load();
        waitFor(() -> loaded != null || noAd != null);
        assertNull(noAd);
        assertEquals("Splash ad", loaded.getResponseEntity("209").getIdeaList().get(0).getIdeaTitle());
        assertEquals("Feed ad", loaded.getResponseEntity("feed-1").getIdeaList().get(0).getIdeaTitle());
    }

    @Test
    public void noPlacementsIsNoAd() {
        new YXMultipleAd(RuntimeEnvironment.getApplication(), "miaopai", listener(),
                Collections.<AdsModel>emptyList()).load();
        assertEquals(Integer.valueOf(1000200), noAd);
        assertNull(loaded);
    }
}
