/*
 * Decides whether the app runs inside a virtual or sandboxed environment. It checks that the
 * process runs as the system user, and that the binders for the activity and package services are
 * genuine BinderProxy objects. The answer is computed on the first call and cached in the
 * instance.
 */
package app.report;

import android.content.Context;
import android.os.UserManager;

import java.lang.reflect.Method;

public class VirtualEnvChecker {
    public final String TAG = "VirtualApkChecker";

    /**
     * Guards the cache. The result is reused only within one checker instance.
     */
    public boolean checked = false;
    public boolean virtual;

    public boolean isVirtualEnv(Context context) {
        if (!checked) {
            virtual = isNonSystemUser(context)
                    || isBinderProxied();
            checked = true;
        }
        return virtual;
    }

    public final boolean isNonSystemUser(Context context) {
        UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
        // Any non-system user counts as virtual. A missing UserManager counts as not virtual.
        return userManager != null && !userManager.isSystemUser();
    }

    public final boolean isBinderProxied() {
        // Either lookup may return null if reflection fails. The check then cannot be made and
        // reports no proxy, as when BinderProxy cannot be loaded.
        Object activityManagerBinder = getSystemService(Context.ACTIVITY_SERVICE);
        Object packageManagerBinder = getSystemService("package");
        if (activityManagerBinder == null || packageManagerBinder == null) {
            return false;
        }
        try {
            Class<?> cls = Class.forName("android.os.BinderProxy");
            // A binder whose class is not exactly the platform BinderProxy counts as replaced,
            // which marks the environment virtual.
            if (!((activityManagerBinder.getClass().getName().equals("android.os.BinderProxy")) && (activityManagerBinder.getClass() == cls))) {
                return true;
            } else if (!((packageManagerBinder.getClass().getName().equals("android.os.BinderProxy")) && (packageManagerBinder.getClass() == cls))) {
                return true;
            }
        } catch (ClassNotFoundException e) {
        }
        return false;
    }

    /**
     * Fetches a raw binder from the hidden ServiceManager. Returns null when reflection fails or
     * no service has that name.
     */
    public final Object getSystemService(String name) {
        try {
            Class<?> cls = Class.forName("android.os.ServiceManager");
            Method method = cls.getMethod("getService", String.class);
            return method.invoke(null, name);
        } catch (Exception e) {
            return null;
        }
    }

}
