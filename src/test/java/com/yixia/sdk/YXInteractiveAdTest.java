package com.yixia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.yixia.sdk.listener.InteractiveListener;
import com.yixia.sdk.model.AdSize;
import com.yixia.sdk.model.XResponseEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import tv.garvoza.play.Screens;

/** An interactive ad in a screen shows its placement's idea once the play time reaches it. */
@RunWith(RobolectricTestRunner.class)
public class YXInteractiveAdTest extends AdSlotTestBase {
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

    @Test
    public void showsTheIdeaAtItsTimeAndReportsTheShow() throws Exception {
        Activity activity = screens.open(Activity.class);
        YXInteractiveAd ad = new YXInteractiveAd(activity, "miaopai", "inter-1", "v1", AdSize.create(640, 200));
        ad.setListener(new InteractiveListener() {
            @Override public void onSuccess() { heard.add("success"); }
            @Override public void onLoadFailed(int code) { heard.add("failed " + code); }
            @Override public void onAdClick(XResponseEntity.XIdeaEntity idea) { heard.add("click " + idea.getIdeaId()); }
            @Override public void onAdShow(XResponseEntity.XIdeaEntity idea) { heard.add("show " + idea.getIdeaId()); }
            @Override public void onAdClose() { heard.add("close"); }
        });
        RelativeLayout screen = new RelativeLayout(activity);
        activity.setContentView(screen);
        screen.addView(ad);
        shadowOf(Looper.getMainLooper()).idle();
        ad.requestAd();
        waitFor(() -> {
            ad.updateTime(0);
            return ad.getInterView() != null;
        });
        waitFor(() -> heard.contains("show 9101"));

        assertEquals("[success, show 9101]", heard.toString());
        assertEquals(View.VISIBLE, ad.getInterView().getVisibility());
        assertEquals("Feed ad", ad.getInterView().titleView.getText().toString());
        waitFor(() -> !server.sdkAds().reports().isEmpty());
        assertTrue(server.sdkAds().reports().get(0), server.sdkAds().reports().get(0).contains(",9101,1,"));
    }
}
