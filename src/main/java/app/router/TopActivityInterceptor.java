/*
 * ARouter interceptor registered at priority 1 that passes every route on unchanged. init keeps
 * the context it is given. getTopActivityName builds a package-dot-class string for the top
 * activity of the first running task, and returns null when the system returns no task list.
 */
package app.router;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;

import java.util.List;

@Interceptor(name = "评论跳转", priority = 1)
public class TopActivityInterceptor implements IInterceptor {

    public Context context;

    public final String getTopActivityName(Context context) {
        String runningActivity = null;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The argument 1 limits the result to at most one task, the most recent one.
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = am.getRunningTasks(1);
        if (runningTaskInfo != null) {
            ComponentName topActivity = runningTaskInfo.get(0).topActivity;
            runningActivity = topActivity.getPackageName() + "." + topActivity.getClassName();
        }
        return runningActivity;
    }

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        // Continuing with the same postcard means this interceptor never blocks or changes a
        // route.
        callback.onContinue(postcard);
    }

    @Override
    public void init(Context context) {
        this.context = context;
    }
}
