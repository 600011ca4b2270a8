package com.yixia.videoeditor.setting.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.yixia.videoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The about screen opens the about page under its title; its back button closes it. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void showsTheAboutPageAndGoesBack() {
        AboutActivity about = Robolectric.setupActivity(AboutActivity.class);

        assertEquals(about.getString(R.string.about_url),
                shadowOf((WebView) about.findViewById(R.id.wv)).getLastLoadedUrl());
        about.findViewById(R.id.titleLeft).performClick();
        assertTrue(about.isFinishing());
    }
}
