package com.yixia.videoeditor.commom.core;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 应用级的状态：打开着的 Activity、最近的运行日志、按名字取的字符串资源、进程与包信息
 */
public class LocalStrings implements Application.ActivityLifecycleCallbacks {

    private static final int MAX_LOG = 100;
    private static final LocalStrings INSTANCE = new LocalStrings();

    private Application application;
    private final List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();
    private final ArrayDeque<String> logs = new ArrayDeque<String>();

    public static LocalStrings getInstance() {
        return INSTANCE;
    }

    /** 所有实例方法都用这个对象，此处无需准备 */
    public static void init() {
    }

    /** 开始跟踪 Activity */
    public synchronized void register(Application app) {
        if (application == null) {
            application = app;
            app.registerActivityLifecycleCallbacks(this);
        }
    }

    /** 还没销毁的 Activity，按创建顺序 */
    public synchronized List<WeakReference<Activity>> getActivities() {
        Iterator<WeakReference<Activity>> it = activities.iterator();
        while (it.hasNext()) {
            if (it.next().get() == null) it.remove();
        }
        return new ArrayList<WeakReference<Activity>>(activities);
    }

    /** 记一条运行日志，只保留最近 100 条 */
    public synchronized void log(String line) {
        if (logs.size() >= MAX_LOG) logs.removeFirst();
        logs.addLast(line);
    }

    public synchronized String getLog() {
        StringBuilder sb = new StringBuilder();
        for (String line : logs) sb.append(line).append('\n');
        return sb.toString();
    }

    private static Context context() {
        if (INSTANCE.application != null) return INSTANCE.application;
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    /** 按名字取 strings 里的文字，没有这个名字时返回名字本身 */
    public static String getString(String name) {
        Context context = context();
        if (context == null) return name;
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? name : context.getString(id);
    }

    public static boolean isNotificationEnabled(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return nm == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.N || nm.areNotificationsEnabled();
    }

    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return new PackageInfo();
        }
    }

    /** 当前进程名，查不到时为 null */
    public static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) return info.processName;
            }
        }
        return null;
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(new WeakReference<Activity>(activity));
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        Iterator<WeakReference<Activity>> it = activities.iterator();
        while (it.hasNext()) {
            Activity a = it.next().get();
            if (a == null || a == activity) it.remove();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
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
