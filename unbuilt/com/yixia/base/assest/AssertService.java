/*
 * Service that, on a background thread, clears downloaded themes after an upgrade from an older
 * build, copies assets into the theme directory, then stops itself; running is true while that
 * work is in progress.
 */
package com.yixia.base.assest;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;

import com.yixia.base.prefs.PrefUtils;
import com.yixia.base.utils.FileUtils;

import java.io.File;

public class AssertService extends Service implements Runnable {

    private static boolean running;

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;

        Thread t = new Thread(this);
        t.start();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void run() {
        File f = FileUtils.getThemeDownloadDirectory(getApplication());
        try {
            PackageInfo info = getPackageManager().getPackageInfo(this.getPackageName(), PackageManager.GET_META_DATA);
            String versionName = info.versionName;
            int versionCode = info.versionCode;
            // Version code saved at the last theme cleanup; 0 if none was ever saved.
            int lastversionCode = PrefUtils.getSharePreferenceInt(AssertService.this, "THEME_VERSION", "theme_current_version", 0);
            // Dots are stripped to compare the version name as a number, e.g. 5.2.1 becomes 521,
            // which is below 531; a name with other characters makes parseInt throw, skipping
            // cleanup but not the copy below.
            String newVersionName = versionName.replace(".", "");
            // 升级且版本号低于 531 时清除已下载的主题
            if ((lastversionCode < versionCode && Integer.parseInt(newVersionName) < 531)) {
                if (f.exists()) {
                    try {
                        FileUtils.deleteDir(f);
                    } catch (Exception e) {
                    }
                }
                // The version code is stored only after a cleanup, so later launches of the same
                // build skip it.
                PrefUtils.putSharePreference(AssertService.this, "THEME_VERSION", "theme_current_version", versionCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Copy failures, out-of-memory included, are ignored so running is reset and the
            // service still stops.
            AssetCopier.copy(getApplication(), f);
        } catch (OutOfMemoryError oom) {
        } catch (Exception e) {
        }


        running = false;
        stopSelf();
    }
}
