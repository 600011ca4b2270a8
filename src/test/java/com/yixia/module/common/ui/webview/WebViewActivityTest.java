package com.yixia.module.common.ui.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import tv.garvoza.play.Screens;

/** The browser screen shows its title, loads its url, and closes when the page calls closeWeb. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }
    @Test
    public void loadsTheUrlAndClosesOnThePagesCall() {
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", "http://127.0.0.1:1/forget").putExtra("title", "找回密码");
        WebViewActivity activity = screens.open(WebViewActivity.class, intent);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("找回密码", activity.titleView.getText().toString());
        assertEquals("http://127.0.0.1:1/forget", shadowOf(activity.webViewFragment.webView).getLastLoadedUrl());
        activity.webViewFragment.webView.invoke("closeWeb", null, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
