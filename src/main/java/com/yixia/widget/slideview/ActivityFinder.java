package com.yixia.widget.slideview;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the stack of created activities (BaseActivity2 adds and removes itself) and finds the one
 * that lies under a given activity: the host a sliding activity reveals.
 */
public class ActivityFinder {

    private static final List<WeakReference<Activity>> sActivities = new ArrayList<>();

    public static synchronized void add(Activity activity) {
        remove(activity);
        sActivities.add(new WeakReference<>(activity));
    }

    public static synchronized void remove(Activity activity) {
        for (int i = sActivities.size() - 1; i >= 0; i--) {
            Activity a = sActivities.get(i).get();
            if (a == null || a == activity) {
                sActivities.remove(i);
            }
        }
    }

    /**
     * The nearest activity created before the given one that is not finishing, or null.
     */
    public static synchronized Activity find(Activity activity) {
        int i = sActivities.size() - 1;
        while (i >= 0 && sActivities.get(i).get() != activity) {
            i--;
        }
        for (i--; i >= 0; i--) {
            Activity a = sActivities.get(i).get();
            if (a != null && !a.isFinishing()) {
                return a;
            }
        }
        return null;
    }
}
