/*
 * Started service that downloads a single ad video, named by the intent's url extra, into the
 * adPlay cache directory. Each start empties that directory first, so only the latest requested
 * file is kept. The file is saved as the hash of the URL plus .mp4. The download runs on its own
 * thread, and its progress, length and finish callbacks do nothing.
 */
package tv.garvoza.play.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.io.File;

import tv.garvoza.base.net.DownloadListener;
import tv.garvoza.base.net.FileDownloadRequest;
import tv.garvoza.base.util.FileCacheUtil;
import tv.garvoza.base.util.HashUtil;

public class DownLoadPlayADServer extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            // Nothing to download when the service is restarted with a null intent.
            return START_NOT_STICKY;
        }
        String url = intent.getStringExtra("url");
        // An empty or missing url skips the download, but the start still returns the default
        // mode.
        if(!TextUtils.isEmpty(url)) {
            downloadAd(url);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    private void downloadAd(final String url){
        new Thread(){
            public void run() {
                File file = new File(new FileCacheUtil().getCacheDir(DownLoadPlayADServer.this), "/adPlay/");
                // Cleaning runs before the exists check, so the previous ad is removed even if the
                // new download then fails.
                new FileCacheUtil().cleanDirectory(file);
                if (!file.exists()) {
                    if (!file.mkdirs()) {
                        return;
                    }
                }
                // Naming by URL hash gives the same file name each time the same URL is requested.
                File cacheFile =  new File(file, HashUtil.hash(url) + ".mp4");
                new FileDownloadRequest(){

                    @Override
                    public String getRequestUrl() {
                        return url;
                    }
                }.download(null, cacheFile, new DownloadListener(){

                    @Override
                    public void onProgress(long percent) {

                    }

                    @Override
                    public void onLength(long len) {

                    }

                    @Override
                    public void onFinish(boolean success) {

                    }
                });

            };
        }.start();
    }

}
