package com.yixia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.yixia.sdk.model.AdSize;
import com.yixia.sdk.widget.PlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

/** A player ad shows its idea with the idea's button; a tap on it reports the click. */
@RunWith(RobolectricTestRunner.class)
public class YXPlayerAdTest extends AdSlotTestBase {

    @Test
    public void showsTheButtonAndATapReportsTheClick() throws Exception {
        YXPlayerAd ad = new YXPlayerAd(RuntimeEnvironment.getApplication(), "miaopai", "player-1",
                AdSize.create(640, 360), listener());
        ad.load();
        waitFor(() -> heard.contains("exposure"));

        TextView button = ad.findViewById(R.id.player_click);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals("Open >", button.getText().toString());
        assertEquals(View.GONE, ad.loadingView.getVisibility());

        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(heard.toString(), heard.contains("click 9101"));
        waitFor(() -> server.sdkAds().reports().stream().anyMatch(r -> r.contains(",9101,2,")));
        assertTrue(server.sdkAds().reports().toString(),
                server.sdkAds().reports().stream().anyMatch(r -> r.contains(",9101,2,")));
    }

    @Test
    public void aPausedVideoAdStopsAndPlaysAgainOnResume() throws Exception {
        YXPlayerAd ad = new YXPlayerAd(RuntimeEnvironment.getApplication(), "miaopai", "video",
                AdSize.create(640, 360), listener());
        ad.load();
        waitFor(() -> heard.contains("exposure"));
        ShadowVideoView video = shadowOf((VideoView) ad.findViewById(R.id.xvideo_video));
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        ad.onPause();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        ((PlayerView) ad.getChildAt(0)).resume();
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }
}
