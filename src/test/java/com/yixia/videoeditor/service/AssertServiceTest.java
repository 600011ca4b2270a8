package com.yixia.videoeditor.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.yixia.videoeditor.ProxyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The theme service unpacks the bundled themes into the theme folder on its worker, then stops. */
@RunWith(RobolectricTestRunner.class)
public class AssertServiceTest {

    @Test
    public void unpacksThemesThenStops() throws Exception {
        Robolectric.buildService(AssertService.class).create();
        for (int i = 0; i < 500 && AssertService.isRunning(); i++) {
            Thread.sleep(20);
        }
        assertFalse(AssertService.isRunning());
        assertTrue(ProxyApplication.getInstance().getThemeDir().isDirectory());
    }
}
