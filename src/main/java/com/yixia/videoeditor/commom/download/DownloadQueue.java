package com.yixia.videoeditor.commom.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yixia.videoeditor.commom.api.ApiClient;
import com.yixia.videoeditor.commom.log.Logger2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载队列：同时最多下载 maxTask 个，其余排队。地址按 api.server 改写（见 {@link ApiClient#redirect}）。
 */
public class DownloadQueue {

    public static final int STATUS_WAITING = 0;
    public static final int STATUS_DOWNLOADING = 1;
    public static final int STATUS_COMPLETE = 2;
    public static final int STATUS_ERROR = 3;

    /** 还没完成的任务，包括正在下载的 */
    public final List<DownloadInfo> taskList = new CopyOnWriteArrayList<DownloadInfo>();

    private DownloadCallback callback;
    private DownloadListener listener;
    private int maxTask = 1;
    private int running;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler main = new Handler(Looper.getMainLooper());

    public DownloadQueue(Context context) {
        // 下载只用网络和文件，不保存 Context
    }

    public static DownloadQueue obtain(Context context) {
        return new DownloadQueue(context);
    }

    public void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }

    /** 逐项状态的监听（开始、进度、完成、失败、停止、移除） */
    public void setDownloadListener(DownloadListener listener) {
        this.listener = listener;
    }

    /** 停止该任务（正在下载的在下一块数据时停止） */
    public void stopTask(DownloadInfo info) {
        DownloadInfo found;
        synchronized (this) {
            found = info == null ? null : find(info.getUrl());
            if (found != null) taskList.remove(found);
        }
        if (found != null && listener != null) listener.onDownloadStop(found);
    }

    public void removeTask(DownloadInfo info) {
        removeDownloadInfo(info);
        if (info != null && listener != null) listener.onDownloadRemoved(info);
    }

    public synchronized void setMaxTask(int maxTask) {
        this.maxTask = Math.max(1, maxTask);
        schedule();
    }

    /** 同一地址的任务只加一次 */
    public synchronized void addDownloadInfo(DownloadInfo info) {
        if (info == null || find(info.getUrl()) != null) return;
        info.setStatus(STATUS_WAITING);
        taskList.add(info);
        schedule();
    }

    public void addDownloadInfos(List<DownloadInfo> infos) {
        if (infos == null) return;
        for (DownloadInfo info : infos) addDownloadInfo(info);
    }

    /** 从队列去掉；正在下载的会在下一块数据时停止 */
    public synchronized void removeDownloadInfo(DownloadInfo info) {
        DownloadInfo found = info == null ? null : find(info.getUrl());
        if (found != null) taskList.remove(found);
    }

    /** 用新的下载项替换同一地址的旧项（等待中的才替换） */
    public synchronized void updateDownloadInfo(DownloadInfo info) {
        DownloadInfo old = info == null ? null : find(info.getUrl());
        if (old != null && old.getStatus() == STATUS_WAITING) {
            taskList.set(taskList.indexOf(old), info);
        }
    }

    private DownloadInfo find(String url) {
        for (DownloadInfo info : taskList) {
            if (info.getUrl() != null && info.getUrl().equals(url)) return info;
        }
        return null;
    }

    private synchronized void schedule() {
        for (final DownloadInfo info : taskList) {
            if (running >= maxTask) return;
            if (info.getStatus() != STATUS_WAITING) continue;
            info.setStatus(STATUS_DOWNLOADING);
            running++;
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    String error = download(info);
                    boolean stopped;
                    synchronized (DownloadQueue.this) {
                        running--;
                        stopped = !taskList.remove(info);
                        schedule();
                    }
                    if (stopped && error != null) return;
                    if (error == null) {
                        tell(() -> listener.onDownloadComplete(info));
                    } else {
                        tell(() -> listener.onDownloadError(info, new DownloadError(DownloadError.NETWORK, error)));
                    }
                    if (callback == null) return;
                    if (error == null) {
                        callback.onComplete(info);
                    } else {
                        callback.onError(info, error);
                    }
                }
            });
        }
    }

    /** 逐项状态在主线程上告诉监听者（它更新界面） */
    private void tell(Runnable call) {
        if (listener != null) main.post(call);
    }

    /** 下载到 info 的路径，成功返回 null，失败返回原因 */
    private String download(DownloadInfo info) {
        if (callback != null) callback.onStart(info);
        tell(() -> listener.onDownloadStart(info));
        File target = new File(info.getPath());
        File temp = new File(target.getPath() + ".tmp");
        HttpURLConnection conn = null;
        try {
            File parent = target.getParentFile();
            if (parent != null) parent.mkdirs();
            conn = (HttpURLConnection) new URL(ApiClient.redirect(info.getUrl())).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) throw new java.io.IOException("HTTP " + code);
            long total = conn.getContentLength();
            long done = 0;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (!taskList.contains(info)) throw new java.io.IOException("removed");
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0) {
                        int progress = (int) (done * 100 / total);
                        if (progress != info.getCurtenProgress()) {
                            info.setCurtenProgress(progress);
                            if (callback != null) callback.onProgress(info, progress);
                            long size = done;
                            tell(() -> listener.onDownloadProgress(info, size, total));
                        }
                    }
                }
            }
            if (target.exists()) target.delete();
            if (!temp.renameTo(target)) throw new java.io.IOException("rename failed");
            info.setCurtenProgress(100);
            info.setStatus(STATUS_COMPLETE);
            return null;
        } catch (Exception e) {
            Logger2.error("DownloadQueue", e);
            temp.delete();
            info.setStatus(taskList.contains(info) ? STATUS_ERROR : STATUS_WAITING);
            return String.valueOf(e.getMessage());
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
