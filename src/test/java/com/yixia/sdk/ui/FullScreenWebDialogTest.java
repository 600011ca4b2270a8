package com.yixia.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.webkit.WebView;

import com.yixia.sdk.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import tv.garvoza.play.Screens;

/** An ad's landing page opens full screen in the dialog's web view, and its back button closes it. */
@RunWith(RobolectricTestRunner.class)
public class FullScreenWebDialogTest {
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

    @Test
    public void opensTheLandingPageAndCloses() {
        Activity activity = screens.open(Activity.class);
        List<String> heard = new ArrayList<>();
        FullScreenWebDialog dialog = new FullScreenWebDialog(activity).setStatusListener(new FullScreenWebDialog.DialogStatusListener() {
            @Override public void onShow(DialogInterface d) { heard.add("show"); }
            @Override public void onDismiss(DialogInterface d) { heard.add("dismiss"); }
        });
        dialog.show("http://ads.example/landing/9101");
        shadowOf(android.os.Looper.getMainLooper()).idle();

        WebView web = dialog.findViewById(R.id.full_window_webview);
        assertEquals("http://ads.example/landing/9101", shadowOf(web).getLastLoadedUrl());

        dialog.findViewById(R.id.topbar_left).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("show", "dismiss"), heard);
    }
}
