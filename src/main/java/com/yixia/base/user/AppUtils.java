package com.yixia.base.user;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's package and process facts, and the activities it has open (kept from init on, so
 * exitApp can close them all).
 */
public class AppUtils {

    private static AppUtils instance;

    private Context context;
    private final List<Activity> activities = new ArrayList<Activity>();

    public static synchronized AppUtils getInstance() {
        if (instance == null) {
            instance = new AppUtils();
        }
        return instance;
    }

    public void init(Application application) {
        if (context != null) {
            return;
        }
        context = application.getApplicationContext();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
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
        });
    }

    public boolean isMainProcess(Context context) {
        return context.getPackageName().equals(getProcessName(context));
    }

    /** The name of the process this code runs in; null when the system does not list it. */
    public static String getProcessName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    /** Null when the package manager does not know the package. */
    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public String getVersionName() {
        PackageInfo info = context == null ? null : getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public int getVersionCode() {
        PackageInfo info = context == null ? null : getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /** The open activities, oldest first. */
    public List<WeakReference<Activity>> getActivities() {
        List<WeakReference<Activity>> refs = new ArrayList<WeakReference<Activity>>();
        for (Activity activity : activities) {
            refs.add(new WeakReference<Activity>(activity));
        }
        return refs;
    }

    /** The newest open activity, or null. */
    public Activity getCurrentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /** A drawable (else mipmap) of the app by name; 0 when none. */
    public static int getResourceId(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return id != 0 ? id : context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
    }

    /** The app's name as the launcher shows it. */
    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    /** A string of the app by name; empty when none. */
    public static String getResourceString(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }

    /** The running application's package name. */
    public static String getPackageName() {
        Context c = getInstance().context;
        return c != null ? c.getPackageName() : com.yixia.videoeditor.ProxyApplication.getInstance().getPackageName();
    }

    /** Closes every open activity of the app. */
    public void exitApp() {
        for (Activity activity : new ArrayList<Activity>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
