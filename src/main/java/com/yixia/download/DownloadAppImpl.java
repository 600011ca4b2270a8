package com.yixia.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * DownloadApp over plain HttpURLConnection: one thread a task, the file written as name.tmp and
 * renamed when complete; a stopped task keeps its tag so reStart can run it again.
 */
class DownloadAppImpl extends DownloadApp {

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Task> tasks = new HashMap<>();
    private Downloader.DownloadListener listener;

    DownloadAppImpl(Context context) {
        this.context = context;
    }

    private static class Task {
        String url;
        File target;
        volatile boolean stopped;
        boolean running;
    }

    @Override
    public synchronized boolean download(String url, String path, String name, String requestTag, long expectSize) {
        Task old = tasks.get(requestTag);
        if (old != null && old.running) return false;
        File dir = new File(path);
        if (!dir.exists() && !dir.mkdirs()) return false;
        if (dir.getUsableSpace() < expectSize) return false;
        Task task = new Task();
        task.url = url;
        task.target = new File(dir, name);
        tasks.put(requestTag, task);
        start(requestTag, task);
        return true;
    }

    private void start(final String tag, final Task task) {
        task.stopped = false;
        task.running = true;
        new Thread(() -> run(tag, task), "DownloadApp-" + tag).start();
    }

    private void run(String tag, Task task) {
        File tmp = new File(task.target.getPath() + ".tmp");
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(com.yixia.videoeditor.commom.api.ApiClient.redirect(task.url)).openConnection();
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) throw new Exception("http " + code);
            long total = conn.getContentLength();
            long done = 0;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    if (task.stopped) {
                        finish(tag, task, null, "stopped");
                        return;
                    }
                    out.write(buf, 0, n);
                    done += n;
                    final long d = done;
                    main.post(() -> { if (listener != null) listener.onProgress(tag, d, total); });
                }
            }
            if (!tmp.renameTo(task.target)) throw new Exception("rename failed");
            finish(tag, task, task.target.getAbsolutePath(), null);
        } catch (Exception e) {
            tmp.delete();
            finish(tag, task, null, String.valueOf(e.getMessage()));
        }
    }

    private void finish(String tag, Task task, String path, String error) {
        synchronized (this) {
            task.running = false;
        }
        main.post(() -> {
            if (listener == null) return;
            if (path != null) listener.onSuccess(tag, path);
            else listener.onFailed(tag, error);
        });
    }

    @Override
    public synchronized boolean stop(String requestTag) {
        Task task = tasks.get(requestTag);
        if (task == null || !task.running) return false;
        task.stopped = true;
        return true;
    }

    @Override
    public synchronized void reStart(String requestTag) {
        Task task = tasks.get(requestTag);
        if (task != null && !task.running) start(requestTag, task);
    }

    @Override
    public synchronized boolean delete(String requestTag) {
        Task task = tasks.remove(requestTag);
        if (task == null) return false;
        task.stopped = true;
        new File(task.target.getPath() + ".tmp").delete();
        return !task.target.exists() || task.target.delete();
    }

    @Override
    public DownloadApp setListener(Downloader.DownloadListener listener) {
        this.listener = listener;
        return this;
    }
}
