package com.yixia.videoeditor.videoplay.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.provider.Settings;
import android.view.OrientationEventListener;
import android.view.WindowManager;

/**
 * 全屏切换: turns the activity to landscape full screen for a video and tells whether it is there.
 * The shared instance follows the activity in front (attach/release); while its sensor is on, a
 * phone turned on its side takes a wide video to full screen when full screen is enabled and the
 * system's rotation lock is off.
 */
public class FullScreenHelper {

    private static FullScreenHelper instance;

    private Activity activity;
    private OrientationEventListener sensor;
    private boolean fullScreenEnabled;
    private boolean rotateEnabled = true;
    private boolean enabled = true;
    private int videoWidth;
    private int videoHeight;

    private FullScreenHelper(Activity activity) {
        this.activity = activity;
    }

    public static FullScreenHelper create(Activity activity) {
        return new FullScreenHelper(activity);
    }

    public static synchronized FullScreenHelper getInstance(Context context) {
        if (instance == null) {
            instance = new FullScreenHelper(null);
        }
        if (context instanceof Activity && instance.activity == null) {
            instance.activity = (Activity) context;
        }
        return instance;
    }

    public void attach(Activity activity) {
        this.activity = activity;
    }

    public void release() {
        disableSensor();
        activity = null;
    }

    public boolean isFullScreen() {
        return activity != null && activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public boolean isPortrait() {
        return activity == null || activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    public void enterFullScreen() {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    public void onExitFullScreen() {
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** True when the system's auto-rotate setting is off. */
    public boolean isLocked() {
        return activity != null && Settings.System.getInt(activity.getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 0) == 0;
    }

    public void setFullScreenEnabled(boolean fullScreenEnabled) {
        this.fullScreenEnabled = fullScreenEnabled;
    }

    public void setRotateEnabled(boolean rotateEnabled) {
        this.rotateEnabled = rotateEnabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setVideoSize(int width, int height) {
        this.videoWidth = width;
        this.videoHeight = height;
    }

    public void reset() {
        fullScreenEnabled = false;
        rotateEnabled = true;
        enabled = true;
    }

    public void enableSensor(final Activity activity) {
        this.activity = activity;
        if (sensor != null) {
            return;
        }
        sensor = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int degrees) {
                boolean sideways = (degrees > 60 && degrees < 120) || (degrees > 240 && degrees < 300);
                if (sideways && isPortrait() && fullScreenEnabled && rotateEnabled && enabled
                        && videoWidth > videoHeight && !isLocked()) {
                    enterFullScreen();
                }
            }
        };
        sensor.enable();
    }

    public void disableSensor() {
        if (sensor != null) {
            sensor.disable();
            sensor = null;
        }
    }
}
