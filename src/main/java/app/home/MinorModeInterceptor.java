/*
 * Router interceptor that blocks two routes while kid mode has a password set, posting a toast and
 * interrupting navigation. Any other route, or any route when kid mode is off, continues
 * unchanged.
 */
package app.home;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;

import java.util.Arrays;
import java.util.List;

import app.store.SettingsHub;

import com.yixia.widget.toast.ToastUtils;

@Interceptor(name = "青少年模式拦截器", priority = 2)
public class MinorModeInterceptor implements IInterceptor {
    public Context context;

    /**
     * Matched with equals against the full path, so "/home/user/x" or a trailing slash is not
     * blocked.
     */
    public final List<String> blockedPaths = Arrays.asList("/home/user", "/interaction/comment");

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        if (SettingsHub.getKidModeStore().hasPassword() &&
                blockedPaths.contains(postcard.getPath())) {
            // The toast is posted to the main looper because process may run off the UI thread.
            // The route is interrupted on this path.
            new Handler(Looper.getMainLooper()).post(() ->
                    ToastUtils.show(context, "青少年模式，暂不支持此功能")
            );
            // Each call ends in exactly one of onInterrupt or onContinue.
            callback.onInterrupt(new RuntimeException("Path not available in kid mode"));
        } else {
            callback.onContinue(postcard);
        }
    }
}
