package com.yixia.base.f;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.os.Bundle;

import com.yixia.videoeditor.ProxyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The running application's activities as the com.yixia.base generation reads them: it hands on
 * lifecycle and memory callbacks, and knows the newest open activity and whether one is started.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    private static ActivityTracker instance;
    private final Application app;
    private final List<Activity> activities = new ArrayList<>();
    private int started;

    private ActivityTracker(Application app) {
        this.app = app;
        app.registerActivityLifecycleCallbacks(this);
    }

    public static synchronized ActivityTracker getInstance() {
        if (instance == null) {
            instance = new ActivityTracker(ProxyApplication.getInstance());
        }
        return instance;
    }

    public void registerComponentCallbacks(ComponentCallbacks2 callbacks) {
        app.registerComponentCallbacks(callbacks);
    }

    public void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callbacks) {
        app.registerActivityLifecycleCallbacks(callbacks);
    }

    /** The newest open activity, or null. */
    public Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /** An activity of the app is started (the app is in front). */
    public static boolean isForeground(Context context) {
        return instance != null && instance.started > 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        started--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }
}
