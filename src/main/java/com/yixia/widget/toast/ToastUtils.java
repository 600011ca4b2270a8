package com.yixia.widget.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Toasts from anywhere: calls without a Context use the running Application, calls off the main
 * thread are posted to it, and empty texts show nothing.
 */
public class ToastUtils {

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private static Context appContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private static void toast(Context context, final CharSequence text, final int duration, final int gravity) {
        final Context c = context != null ? context.getApplicationContext() : appContext();
        if (c == null || TextUtils.isEmpty(text)) {
            return;
        }
        Runnable r = new Runnable() {
            @Override
            public void run() {
                Toast t = Toast.makeText(c, text, duration);
                if (gravity != 0) {
                    t.setGravity(gravity, 0, 0);
                }
                t.show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            sMainHandler.post(r);
        }
    }

    private static void toastRes(Context context, int resId, int duration, int gravity) {
        Context c = context != null ? context : appContext();
        if (c != null) {
            toast(c, c.getString(resId), duration, gravity);
        }
    }

    public static void show(int resId) {
        toastRes(null, resId, Toast.LENGTH_SHORT, 0);
    }

    public static void show(CharSequence text) {
        toast(null, text, Toast.LENGTH_SHORT, 0);
    }

    public static void show(Context context, int resId) {
        toastRes(context, resId, Toast.LENGTH_SHORT, 0);
    }

    public static void show(Context context, CharSequence text) {
        toast(context, text, Toast.LENGTH_SHORT, 0);
    }

    public static void showLong(int resId) {
        toastRes(null, resId, Toast.LENGTH_LONG, 0);
    }

    public static void showLongToast(CharSequence text) {
        toast(null, text, Toast.LENGTH_LONG, 0);
    }

    public static void showCenter(int resId) {
        toastRes(null, resId, Toast.LENGTH_SHORT, Gravity.CENTER);
    }
}
