package com.yixia.sdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.yixia.sdk.YXInitialize;
import com.yixia.sdk.listener.NativeListener;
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

/** A feed ad asks the app's ad server for its ideas and reports what is shown; a failed answer ends in onLoadFailed. */
@RunWith(RobolectricTestRunner.class)
public class NativeAdTest {

    private ApiServer server;
    private List<XResponseEntity.XIdeaEntity> ideas;
    private Throwable failure;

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

    private NativeAd request() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NativeAd ad = new NativeAd(app, "feed-1", AdSize.create(640, 360));
        ad.setNativeListener(new NativeListener() {
            @Override
            public void onLoadSucceeded(List<XResponseEntity.XIdeaEntity> list) {
                ideas = list;
            }

            @Override
            public void onLoadFailed(Throwable throwable) {
                failure = throwable;
            }
        });
        ad.requestNativeAd(1);
        waitFor(() -> ideas != null || failure != null);
        return ad;
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void loadsTheServersIdeasAndReportsTheShow() throws Exception {
        NativeAd ad = request();
        assertNotNull(ideas);
        assertEquals("Feed ad", ideas.get(0).getIdeaTitle());
        assertEquals("http://ads.example/landing/9101", ideas.get(0).getLandingUrl());

        ad.reportImpData(ideas.get(0));
        waitFor(() -> !server.sdkAds().reports().isEmpty());
        assertTrue(server.sdkAds().reports().get(0), server.sdkAds().reports().get(0).contains(",9101,1,"));
    }

    @Test
    public void aServerErrorEndsInLoadFailed() throws Exception {
        server.failWith(500);
        request();
        assertNotNull(failure);
    }
}
