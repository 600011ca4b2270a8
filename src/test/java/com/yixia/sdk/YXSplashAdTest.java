package com.yixia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yixia.sdk.model.AdSize;
import com.yixia.sdk.widget.SplashView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * A splash ad loads its placement's idea from the ad server, goes into its container with the
 * badge once the picture is in, reports the show and closes when its seconds have run out.
 */
@RunWith(RobolectricTestRunner.class)
public class YXSplashAdTest extends AdSlotTestBase {

    @Test
    public void showsTheIdeaReportsItAndClosesWhenItsSecondsRunOut() throws Exception {
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        YXSplashAd ad = new YXSplashAd(RuntimeEnvironment.getApplication(), "miaopai", "209",
                AdSize.create(1080, 1920), container, listener());
        ad.load();
        waitFor(() -> heard.contains("exposure"));

        assertEquals("[loaded, exposure]", heard.toString());
        assertSame(ad, container.getChildAt(0));
        assertTrue(ad.getChildAt(0) instanceof SplashView);
        assertEquals("Ad", ((TextView) ad.getChildAt(1)).getText().toString());
        waitFor(() -> !server.sdkAds().reports().isEmpty());
        assertTrue(server.sdkAds().reports().get(0), server.sdkAds().reports().get(0).contains(",9001,1,"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("closed", heard.get(heard.size() - 1));
    }

    @Test
    public void anEmptyAnswerEndsInNoAd() throws Exception {
        server.failWith(500);
        YXSplashAd ad = new YXSplashAd(RuntimeEnvironment.getApplication(), "miaopai", "209",
                AdSize.create(1080, 1920), listener());
        ad.load();
        waitFor(() -> !heard.isEmpty());

        assertTrue(heard.toString(), heard.get(0).startsWith("noad "));
        assertEquals(0, ad.getChildCount());
    }
}
