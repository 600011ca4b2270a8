package com.yixia.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.yixia.sdk.download.DownloadConfiguration;
import com.yixia.sdk.download.DownloadManager;
import com.yixia.sdk.listener.YXAdListener;
import com.yixia.sdk.model.XResponseEntity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.ApiServer;

/** The stand-in ad server and a listener that notes what the ad says, for the full-size ads' tests. */
public abstract class AdSlotTestBase {

    protected ApiServer server;
    final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
        YXInitialize.initialize(RuntimeEnvironment.getApplication(), "miaopai");
        DownloadManager.getInstance().init(RuntimeEnvironment.getApplication(), new DownloadConfiguration());
    }

    @After
    public void tearDown() {
        System.clearProperty("api.server");
        server.stop();
    }

    protected static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    YXAdListener listener() {
        return new YXAdListener() {
            @Override public void onAdLoaded() { heard.add("loaded"); }
            @Override public void onAdExposure() { heard.add("exposure"); }
            @Override public void onAdClicked(XResponseEntity.XIdeaEntity idea) { heard.add("click " + idea.getIdeaId()); }
            @Override public void onAdClosed() { heard.add("closed"); }
            @Override public void onNoAd(int errorCode) { heard.add("noad " + errorCode); }
        };
    }

}
