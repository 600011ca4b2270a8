package com.yixia.videoeditor.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The media test's result broadcast is kept as the finished test's score and text. */
@RunWith(RobolectricTestRunner.class)
public class AutoTestReceiverTest {

    @Test
    public void resultBroadcastIsStored() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.yixia.videoeditor.autotest").setPackage(app.getPackageName())
                .putExtra("res", 87.5f).putExtra("testResult", "encode ok"));
        ShadowLooper.idleMainLooper();
        SharedPreferences prefs = app.getSharedPreferences("media_test", 0);
        assertEquals(87.5f, prefs.getFloat("result", 0f), 0.001f);
        assertEquals("encode ok", prefs.getString("testResult", null));
        assertTrue(prefs.getBoolean("completed", false));
    }
}
