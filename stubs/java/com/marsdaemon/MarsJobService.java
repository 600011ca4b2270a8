// Stand-in for the marsdaemon keep-alive job service (not served by any registry): it keeps
// nothing alive and stops at once.
package com.marsdaemon;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class MarsJobService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
