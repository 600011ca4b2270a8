package com.yixia.videoeditor.commom.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 已打开的 Activity 栈：在 Application 上注册后随生命周期入栈出栈，可取栈顶的界面
 */
public class ActivityStack implements Application.ActivityLifecycleCallbacks {

    private static final ActivityStack instance = new ActivityStack();
    private final List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();
    private boolean registered;

    public static ActivityStack getInstance() {
        return instance;
    }

    /** 在 Application 上注册（只注册一次） */
    public synchronized void register(Application app) {
        if (registered || app == null) return;
        registered = true;
        app.registerActivityLifecycleCallbacks(this);
    }

    /** 栈顶的界面；没有时为 null */
    public synchronized Activity getTopActivity() {
        if (!registered) {
            android.content.Context app = com.yixia.videoeditor.commom.preference.PreferenceUtils.appContext();
            if (app instanceof Application) register((Application) app);
        }
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i).get();
            if (a != null && !a.isFinishing()) return a;
        }
        return null;
    }

    /** 忘掉已记下的界面（界面本身不关） */
    public synchronized void clear() {
        activities.clear();
    }

    private synchronized void remove(Activity activity) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i).get();
            if (a == null || a == activity) activities.remove(i);
        }
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        remove(activity);
        activities.add(new WeakReference<Activity>(activity));
    }

    @Override
    public synchronized void onActivityResumed(Activity activity) {
        remove(activity);
        activities.add(new WeakReference<Activity>(activity));
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
