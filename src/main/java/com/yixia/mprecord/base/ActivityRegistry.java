package com.yixia.mprecord.base;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the record screens that were opened, weakly, so a finished one can be collected.
 */
public final class ActivityRegistry {

    private static final List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();

    private ActivityRegistry() {
    }

    public static synchronized void register(Activity activity) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).get() == null) {
                activities.remove(i);
            }
        }
        activities.add(new WeakReference<Activity>(activity));
    }

    /** Finishes the screens still open and forgets them all. */
    public static synchronized void finishAll() {
        for (WeakReference<Activity> ref : activities) {
            Activity activity = ref.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
