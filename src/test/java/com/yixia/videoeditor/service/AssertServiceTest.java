package com.yixia.videoeditor.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.yixia.videoeditor.ProxyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Application starts the theme service; it unpacks the bundled themes into the theme folder on its worker, then stops. */
@RunWith(RobolectricTestRunner.class)
public class AssertServiceTest {

    @Test
    public void theApplicationStartsItAndItUnpacksThemesThenStops() throws Exception {
        Intent start = null;
        for (Intent started : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
            if (started.getComponent() != null && AssertService.class.getName().equals(started.getComponent().getClassName())) {
                start = started;
            }
        }
        assertNotNull(start);
        Robolectric.buildService(AssertService.class, start).create();
        for (int i = 0; i < 500 && AssertService.isRunning(); i++) {
            Thread.sleep(20);
        }
        assertFalse(AssertService.isRunning());
        assertTrue(ProxyApplication.getInstance().getThemeDir().isDirectory());
    }
}
