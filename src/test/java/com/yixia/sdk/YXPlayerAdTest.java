package com.yixia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.yixia.sdk.model.AdSize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        waitFor(() -> server.sdkAds().reports().size() == 2);
        assertTrue(server.sdkAds().reports().toString(), server.sdkAds().reports().get(1).contains(",9101,2,"));
    }
}
