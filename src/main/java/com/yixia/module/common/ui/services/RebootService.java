/*
 * Restarts the app from a started service: each start command schedules, on the main thread, a
 * relaunch of the package's launch activity in a new, cleared task after a delay, then the service
 * stops itself.
 */
package com.yixia.module.common.ui.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

/**
 * 重启服务
 */
public class RebootService extends Service {

    public Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The delay in milliseconds comes from the "Delayed" extra. It falls back to 200 when the
        // extra is absent or the intent is null.
        long delayed = intent != null ? intent.getLongExtra("Delayed", 200L) : 200L;
        handler.postDelayed(this::restartApp, delayed);
        return super.onStartCommand(intent, flags, startId);
    }

    /** 以新任务重新打开应用启动页并停止服务 */
    public final void restartApp() {
        final Intent intent = getPackageManager().getLaunchIntentForPackage(getApplication().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        stopSelf();
    }
}
