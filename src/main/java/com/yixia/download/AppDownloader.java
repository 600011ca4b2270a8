package com.yixia.download;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Downloads an ad's app (its link) into the app's files dir "apk" through DownloadApp, one task a
 * link, and tells every added listener: added (isExit when the link already runs), started,
 * progress, done with the file, stopped or failed.
 */
public class AppDownloader implements Downloader.DownloadListener {

    private static AppDownloader instance;

    private final Context context;
    private final DownloadApp downloader;
    private final List<DownloadCallbacks.Listener> listeners = new ArrayList<>();
    private final Map<String, String> packages = new HashMap<>();

    private AppDownloader(Context context) {
        this.context = context.getApplicationContext();
        downloader = DownloadApp.newInstance(this.context).setListener(this);
    }

    public static synchronized AppDownloader getInstance(Context context) {
        if (instance == null) instance = new AppDownloader(context);
        return instance;
    }

    public void addListener(DownloadCallbacks.Listener listener) {
        if (listener != null) listeners.add(listener);
    }

    public void startDownload(String link, String title, String packName, String verifyCode, long size) {
        String name = Uri.parse(link).getLastPathSegment();
        if (name == null || name.isEmpty()) name = title + ".apk";
        File dir = new File(context.getFilesDir(), "apk");
        boolean added = downloader.download(link, dir.getPath(), name, link, size);
        packages.put(link, packName);
        if (!added && (!dir.isDirectory() || dir.getUsableSpace() < size)) {
            for (DownloadCallbacks.Listener l : new ArrayList<>(listeners)) l.onFailed(packName, link, -1, "cannot store download");
            return;
        }
        for (DownloadCallbacks.Listener l : new ArrayList<>(listeners)) l.onAddTask(packName, link, !added);
        if (added) {
            for (DownloadCallbacks.Listener l : new ArrayList<>(listeners)) l.onStart(packName, link);
        }
    }

    @Override
    public void onProgress(String link, long done, long total) {
        float rate = total > 0 ? (float) done / total : 0f;
        for (DownloadCallbacks.Listener l : new ArrayList<>(listeners)) l.onProgressChanged(packages.get(link), link, rate);
    }

    @Override
    public void onSuccess(String link, String filePath) {
        for (DownloadCallbacks.Listener l : new ArrayList<>(listeners)) l.onSuccess(packages.get(link), link, filePath);
    }

    @Override
    public void onFailed(String link, String error) {
        for (DownloadCallbacks.Listener l : new ArrayList<>(listeners)) {
            if ("stopped".equals(error)) {
                l.onStop(packages.get(link), link);
            } else {
                l.onFailed(packages.get(link), link, -1, error);
            }
        }
    }
}
