/*
 * Reports screen rotation changes to native code for a camera. The constructor caches the current
 * rotation and registers with DisplayManager on a main-looper Handler, so callbacks arrive on the
 * main thread. Each display change rereads the default display's rotation and passes display id,
 * camera id and rotation to native code. An application lifecycle callback unregisters the
 * listener when the owning activity is destroyed and then removes itself. setCameraID lets later
 * updates name a different camera.
 */
package com.yixia.videoedit.capture;

import android.app.Activity;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Display;

import com.yixia.widget.slideview.ActivityLifecycleCallbacksAdapter;

public class YXAndroidDisplayListener implements DisplayManager.DisplayListener {
    private int m_nCameraID = -1;
    private Activity m_activity = null;
    private Display m_display = null;
    private int m_nCachedScreenRotation = 0;

    /**
     * The initial rotation is only cached, not sent to native code, so the first native update
     * comes with the first display change.
     */
    public YXAndroidDisplayListener(int nCameraID, Activity activity) {
        m_nCameraID = nCameraID;
        m_activity = activity;

        m_display = activity.getWindowManager().getDefaultDisplay();
        m_nCachedScreenRotation = m_display.getRotation();

        register(m_activity.getApplicationContext());

        m_activity.getApplication().registerActivityLifecycleCallbacks(
                new ActivityLifecycleCallbacksAdapter() {
                    @Override
                    public void onActivityDestroyed(Activity a) {
                        // Application lifecycle callbacks fire for every activity, so destruction
                        // of any other activity is ignored.
                        if (a != m_activity)
                            return;
                        unregister(a.getApplicationContext());
                        a.getApplication().unregisterActivityLifecycleCallbacks(this);
                    }
                });
    }

    public void setCameraID(int nCameraID) {
        m_nCameraID = nCameraID;
    }

    /**
     * The listener is unregistered when its activity is destroyed; finalization unregisters it
     * as well if this object is collected first.
     */
    protected void finalize() {
        try {
            super.finalize();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        unregister(m_activity.getApplicationContext());
    }

    /**
     * Returns false for a null context, a missing display service or a registration exception; the
     * constructor ignores the result.
     */
    private boolean register(Context context) {
        boolean bResult = false;
        if (context == null)
            return bResult;

        Object displayService = context
                .getSystemService(Context.DISPLAY_SERVICE);
        if (displayService == null)
            return bResult;

        DisplayManager displayManager = (DisplayManager) displayService;
        try {
            displayManager.registerDisplayListener(this, new Handler(
                    Looper.getMainLooper()));
            bResult = true;
        } catch (Exception exception) {
            Log.e("YXDisplayListener", exception.getMessage());
        }

        return bResult;
    }

    private void unregister(Context context) {
        if (context == null)
            return;

        Object displayService = context
                .getSystemService(Context.DISPLAY_SERVICE);
        if (displayService == null)
            return;

        DisplayManager displayManager = (DisplayManager) displayService;
        displayManager.unregisterDisplayListener(this);
    }

    @Override
    public void onDisplayAdded(int displayId) {

    }

    @Override
    public void onDisplayRemoved(int displayId) {

    }

    @Override
    public void onDisplayChanged(int displayId) {
        // The rotation is always read from the activity's default display, even when the changed
        // display id belongs to another display.
        m_nCachedScreenRotation = m_display.getRotation();

        updateScreenRotation(displayId, m_nCameraID, m_nCachedScreenRotation);
    }

    private native void updateScreenRotation(int nDisplayID, int nCameraID, int nScreenRotation);

}
