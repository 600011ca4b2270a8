package com.yixia.sdk.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Pair;

import com.yixia.sdk.AdConfig;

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

/** The SDK config fetches its id and version from the ad server and tells its observers; an app's ad config comes back as sent. */
@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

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

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void initializeStoresTheServersIdAndVersion() throws Exception {
        List<Object> notes = new ArrayList<>();
        Config.getInstance().register((o, arg) -> notes.add(arg));
        Config.initialize(RuntimeEnvironment.getApplication());
        waitFor(() -> notes.contains(true));

        assertEquals(Pair.create("yxt-1", "1"), Config.getInstance().getIdVersion());
        assertEquals("/v2/ad/getad", Config.getInstance().getString(Config.ReqPre.ReqGetAd));
    }

    @Test
    public void theAppsAdConfigComesBack() throws Exception {
        String[] got = new String[1];
        new AdConfig("app-7").getAdConfig(new AdConfig.ConfigCallBack() {
            @Override
            public void onSuccess(String result) {
                got[0] = result;
            }

            @Override
            public void onError(String error) {
            }

            @Override
            public void onFailed(String failure) {
                got[0] = "failed " + failure;
            }
        });
        waitFor(() -> got[0] != null);
        assertNotNull(got[0]);
        assertEquals("app-7", new org.json.JSONObject(got[0]).getJSONObject("data").getString("app_id"));
    }
}
