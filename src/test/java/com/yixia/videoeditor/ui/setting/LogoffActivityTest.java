package com.yixia.videoeditor.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.yixia.videoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/** The close-account page: when the page reports the account closed, the screen answers 64 and closes. */
@RunWith(RobolectricTestRunner.class)
public class LogoffActivityTest {

    @Test
    public void thePageClosingTheAccountEndsTheScreenWithItsResult() {
        ActivityController<LogoffActivity> c = Robolectric.buildActivity(LogoffActivity.class).setup();
        LogoffActivity screen = c.get();
        UnregisterWebFragment page = (UnregisterWebFragment) screen.getSupportFragmentManager()
                .findFragmentById(R.id.layout_container);
        assertTrue(page.url.endsWith("/v2/closeAccount"));
        page.webView.invoke("unRegister", "", null);
        ShadowLooper.idleMainLooper();
        assertEquals(LogoffActivity.resultLogoffOk, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
        c.destroy();
    }
}
