package com.yixia.videoeditor.commom.download;

import android.content.Context;

import java.util.List;

/**
 * The app's one shared download queue, under the manager's names: downloadList is the queue's
 * unfinished tasks, a paused task leaves the queue.
 */
public class DownloadManager extends DownloadQueue {

    private static DownloadManager instance;

    public final List<DownloadInfo> downloadList = taskList;

    private DownloadManager(Context context) {
        super(context);
    }

    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager(context);
        }
        return instance;
    }
}
