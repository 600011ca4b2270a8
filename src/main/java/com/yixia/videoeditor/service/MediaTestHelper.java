package com.yixia.videoeditor.service;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The result of the device's media test (AutoTestService): its score, its text and whether it
 * finished, kept in the "media_test" preferences once saved.
 */
public class MediaTestHelper {
    private static MediaTestHelper instance;

    private final SharedPreferences prefs;
    private float result;
    private String testResult;
    private boolean completed;

    private MediaTestHelper(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("media_test", Context.MODE_PRIVATE);
        result = prefs.getFloat("result", 0f);
        testResult = prefs.getString("testResult", null);
        completed = prefs.getBoolean("completed", false);
    }

    public static synchronized MediaTestHelper getInstance(Context context) {
        if (instance == null) {
            instance = new MediaTestHelper(context);
        }
        return instance;
    }

    public void setResult(float result) {
        this.result = result;
    }

    public void setTestResult(String testResult) {
        this.testResult = testResult;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void save() {
        prefs.edit().putFloat("result", result).putString("testResult", testResult)
                .putBoolean("completed", completed).apply();
    }
}
