/*
 * Logs activity lifecycle transitions through Logger2 under the tag ActivityStatus once an
 * instance is registered as application lifecycle callbacks. Each message is the activity's fully
 * qualified class name, a colon, then the callback name. Save-instance-state events produce no log
 * line.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.Locale;

import com.yixia.videoeditor.commom.log.Logger2;

/**
 * {@linkplain android.app.Application.ActivityLifecycleCallbacks ActivityLifecycleCallbacks} 的实现
 * 可用于记录 Activity 的生命周期变化
 */
public class ActivityStatusLogger implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // For an activity of class app.MainActivity this logs
        // "app.MainActivity:onActivityCreated". The CHINA locale only sets formatting rules, which
        // do not affect these plain %s substitutions. savedInstanceState is not used.
        Logger2.log("ActivityStatus", String.format(Locale.CHINA, "%s:onActivityCreated",
                activity.getClass().getName()));
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Logger2.log("ActivityStatus", String.format(Locale.CHINA, "%s:onActivityStarted",
                activity.getClass().getName()));
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Logger2.log("ActivityStatus", String.format(Locale.CHINA, "%s:onActivityResumed",
                activity.getClass().getName()));
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Logger2.log("ActivityStatus", String.format(Locale.CHINA, "%s:onActivityPaused",
                activity.getClass().getName()));
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Logger2.log("ActivityStatus", String.format(Locale.CHINA, "%s:onActivityStopped",
                activity.getClass().getName()));
    }

    /**
     * Intentionally empty, so saving state is the one transition that is never logged.
     */
    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle savedInstanceState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Logged on every destroy, including destroys caused by configuration changes, since
        // nothing here checks isFinishing or isChangingConfigurations.
        Logger2.log("ActivityStatus", String.format(Locale.CHINA, "%s:onActivityDestroyed",
                activity.getClass().getName()));
    }
}
