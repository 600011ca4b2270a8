package com.yixia.videoeditor.commom.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 按已启动的 Activity 个数判断应用在前台还是后台，变化时通知监听者
 */
public class AppForegroundMonitor implements Application.ActivityLifecycleCallbacks {

    public interface ForegroundListener {
        void onForeground();

        void onBackground();
    }

    private static AppForegroundMonitor instance;

    private final List<ForegroundListener> listeners = new CopyOnWriteArrayList<ForegroundListener>();
    private int startedCount;

    /** 注册到 Application，只注册一次 */
    public static synchronized void init(Application application) {
        if (instance == null) {
            instance = new AppForegroundMonitor();
            application.registerActivityLifecycleCallbacks(instance);
        }
    }

    public static AppForegroundMonitor getInstance() {
        return instance;
    }

    public void addListener(ForegroundListener listener) {
        if (listener != null) listeners.add(listener);
    }

    public void removeListener(ForegroundListener listener) {
        listeners.remove(listener);
    }

    public boolean isForeground() {
        return startedCount > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedCount++ == 0) {
            for (ForegroundListener listener : listeners) listener.onForeground();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedCount > 0 && --startedCount == 0) {
            for (ForegroundListener listener : listeners) listener.onBackground();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
