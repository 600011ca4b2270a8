package com.yixia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.yixia.sdk.model.AdSize;
import com.yixia.sdk.widget.LivePlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
}
