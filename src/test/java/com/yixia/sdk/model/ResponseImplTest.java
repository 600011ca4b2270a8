package com.yixia.sdk.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.yixia.sdk.AdSlotTestBase;
import com.yixia.sdk.R;
import com.yixia.sdk.ui.FullScreenWebDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import tv.garvoza.play.Screens;

/** Opening a link idea puts its landing page up full screen and reports the click. */
@RunWith(RobolectricTestRunner.class)
public class ResponseImplTest extends AdSlotTestBase {
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

    private ResponseImpl.Idea idea(int targetType) {
        ResponseImpl.Idea idea = new ResponseImpl.Idea();
        idea.setQid("q1");
        idea.setCid("209");
        idea.setIdeaId("9001");
        idea.setAdId("501");
        idea.setTargetType(targetType);
        idea.setTargetValue("{\"dataStr\":\"http://ads.example/landing/9001\"}");
        return idea;
    }

    @Test
    public void opensTheLandingPageAndReportsTheClick() throws Exception {
        Activity activity = screens.open(Activity.class);
        ResponseImpl.Idea idea = idea(1000);

        assertTrue(idea.open(new View(activity)));
        shadowOf(Looper.getMainLooper()).idle();

        FullScreenWebDialog dialog = (FullScreenWebDialog) ShadowDialog.getLatestDialog();
        WebView web = dialog.findViewById(R.id.full_window_webview);
        assertEquals("http://ads.example/landing/9001", shadowOf(web).getLastLoadedUrl());
        waitFor(() -> !server.sdkAds().reports().isEmpty());
        assertTrue(server.sdkAds().reports().get(0), server.sdkAds().reports().get(0).contains("q1,9001,2,"));
    }

    @Test
    public void anIdeaWithAnotherTargetOpensNothing() {
        Activity activity = screens.open(Activity.class);
        ResponseImpl.Idea idea = idea(7);

        assertFalse(idea.open(new View(activity)));
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
