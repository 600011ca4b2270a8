package com.yixia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;
import android.widget.VideoView;

import com.yixia.sdk.model.AdSize;
import com.yixia.sdk.widget.LivePlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

/** A live player ad plays its placement's idea under the badge and reports the show. */
@RunWith(RobolectricTestRunner.class)
public class YXLivePlayerAdTest extends AdSlotTestBase {

    @Test
    public void showsTheIdeaAndReportsTheShow() throws Exception {
        YXLivePlayerAd ad = new YXLivePlayerAd(RuntimeEnvironment.getApplication(), "miaopai", "live-1",
                AdSize.create(640, 360), listener());
        ad.load();
        waitFor(() -> heard.contains("exposure"));

        assertTrue(ad.getChildAt(0) instanceof LivePlayerView);
        assertEquals("Ad", ((TextView) ad.getChildAt(ad.getChildCount() - 1)).getText().toString());
        waitFor(() -> !server.sdkAds().reports().isEmpty());
        assertTrue(server.sdkAds().reports().get(0), server.sdkAds().reports().get(0).contains(",9101,1,"));
    }

    @Test
    public void aPausedVideoAdStopsAndPlaysAgainOnResume() throws Exception {
        YXLivePlayerAd ad = new YXLivePlayerAd(RuntimeEnvironment.getApplication(), "miaopai", "video",
                AdSize.create(640, 360), listener());
        ad.load();
        waitFor(() -> heard.contains("exposure"));
        ShadowVideoView video = shadowOf((VideoView) ad.findViewById(R.id.xvideo_video));
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        ad.onPause();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        ((LivePlayerView) ad.getChildAt(0)).resume();
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }
}
