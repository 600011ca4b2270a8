package com.yixia.videoeditor.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;

import com.yixia.videoeditor.VideoApplication;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The codec self-test started by its Intent transcodes the test clip both ways, compares them and
 * broadcasts the share of right pixels, which the receiver keeps. The encoder stand-in ends each
 * run at once and its comparison finds no wrong pixel.
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own, as a fresh process: the service's task calls Looper.prepare() on an
// AsyncTask thread, which the host reuses across the tests of one sandbox.
@Config(instrumentedPackages = "com.yixia.videoeditor.service")
public class AutoTestServiceTest {

    private final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    @Test
    public void comparesCodecsAndReportsRightPixels() throws Exception {
        VideoApplication app = (VideoApplication) RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, AutoTestService.class);
        Robolectric.buildService(AutoTestService.class, intent).create().startCommand(0, 1);
        SharedPreferences prefs = app.getSharedPreferences("media_test", 0);
        for (int i = 0; i < 3000 && !prefs.getBoolean("completed", false); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(100f, prefs.getFloat("result", 0f), 0.001f);
        assertTrue(prefs.getString("testResult", "").contains("480x480: Right Pixels percent is 100.0%"));
        String log = new String(Files.readAllBytes(Paths.get(VideoApplication.getCachePath(), "OutAutoTestInfo.txt")),
                StandardCharsets.UTF_8);
        assertTrue(log.contains("mediacodec=force;"));
        assertTrue(log.contains("mediacodec=none;"));
    }
}
