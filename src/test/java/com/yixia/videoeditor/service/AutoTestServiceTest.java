package com.yixia.videoeditor.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Surface;

import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.adapter.UtilityAdapter;

import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

/**
 * The codec self-test started by its Intent transcodes the test clip both ways, compares them and
 * broadcasts the share of right pixels, which the receiver keeps. The native parser is played by
 * a shadow: each run ends at once, and the comparison run writes 115,200 wrong pixels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AutoTestServiceTest.FinishingParser.class, instrumentedPackages = "com.yixia.videoeditor.adapter")
public class AutoTestServiceTest {

    @Implements(UtilityAdapter.class)
    public static class FinishingParser {
        @Implementation
        public static void FilterParserInit(String settings, Surface surface) throws Exception {
            Matcher out = Pattern.compile("outputv=\"([^\"]*)\"").matcher(settings);
            if (settings.contains("inputva2=") && out.find()) {
                try (FileWriter writer = new FileWriter(out.group(1))) {
                    writer.write("#\nTestResult:115200\n");
                }
            }
        }

        @Implementation
        public static int FilterParserInfo(int key) {
            return 100;
        }
    }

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
        for (int i = 0; i < 500 && !prefs.getBoolean("completed", false); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(99f, prefs.getFloat("result", 0f), 0.001f);
        assertTrue(prefs.getString("testResult", "").contains("480x480: Right Pixels percent is 99.0%"));
        String log = new String(Files.readAllBytes(Paths.get(VideoApplication.getCachePath(), "OutAutoTestInfo.txt")),
                StandardCharsets.UTF_8);
        assertTrue(log.contains("mediacodec=force;"));
        assertTrue(log.contains("mediacodec=none;"));
    }
}
