package com.yixia.videoeditor.cachevideo.downvideocontroller;

import android.content.Context;
import android.content.Intent;

import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.commom.db.DbHelper;
import com.yixia.videoeditor.commom.download.DownloadCallback;
import com.yixia.videoeditor.commom.download.DownloadInfo;
import com.yixia.videoeditor.commom.download.DownloadQueue;
import com.yixia.videoeditor.commom.log.Logger2;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.po.POChannel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 视频缓存: downloads videos into the app's storage, one at a time, and keeps each in the
 * database as a POChannel row: download_status 0 waiting, 1 downloading, 2 done (then
 * video_localpath is the file the players play), 3 failed. cachevideotype 0 is a video the
 * automatic download chose, 1 one the user cached.
 */
public class DownVideoController {

    public static final int STATUS_WAITING = 0;
    public static final int STATUS_DOWNLOADING = 1;
    public static final int STATUS_DONE = 2;
    public static final int STATUS_FAILED = 3;

    private static DownloadQueue queue;
    private static boolean startFlag;
    private static String downloadListSize = "";

    private static synchronized DownloadQueue queue() {
        if (queue == null) {
            queue = DownloadQueue.obtain(VideoApplication.getInstance());
            queue.setCallback(new DownloadCallback() {
                @Override
                public void onStart(DownloadInfo info) {
                    save((POChannel) info.getTag(), STATUS_DOWNLOADING, null);
                }

                @Override
                public void onProgress(DownloadInfo info, int progress) {
                }

                @Override
                public void onComplete(DownloadInfo info) {
                    save((POChannel) info.getTag(), STATUS_DONE, info.getPath());
                }

                @Override
                public void onError(DownloadInfo info, String message) {
                    Logger2.error("DownVideoController", info.getUrl() + ": " + message);
                    save((POChannel) info.getTag(), STATUS_FAILED, null);
                }
            });
        }
        return queue;
    }

    private static void save(POChannel channel, int status, String localPath) {
        channel.download_status = status;
        if (localPath != null) {
            channel.video_localpath = localPath;
            channel.downloadCompleteTime = System.currentTimeMillis();
        }
        new DbHelper<POChannel>().createOrUpdate(channel);
    }

    static File cacheDir(Context context) {
        return new File(context.getFilesDir(), "cachevideo");
    }

    /** Goes on with the downloads still waiting in the database. */
    public static void startDownload() {
        HashMap<String, Object> where = new HashMap<String, Object>();
        where.put("download_status", STATUS_WAITING);
        DbHelper<POChannel> db = new DbHelper<POChannel>();
        List<POChannel> channels = db.queryForAll(POChannel.class, where);
        if (channels != null && !isDownloading()) {
            where.put("download_status", STATUS_DOWNLOADING);
            List<POChannel> interrupted = db.queryForAll(POChannel.class, where);
            if (interrupted != null) {
                channels.addAll(interrupted);
            }
        }
        startDownload(VideoApplication.getInstance(), channels, true);
    }

    /**
     * Queues the videos; a video without a play address or already done is skipped. Videos that
     * come from the database are already stored; the others are stored as waiting first.
     */
    public static void startDownload(Context context, List<POChannel> channels, boolean fromDb) {
        if (channels == null) {
            return;
        }
        for (POChannel channel : channels) {
            if (channel == null || StringUtils.isEmpty(channel.getVideoPlayUrl())
                    || channel.download_status == STATUS_DONE) {
                continue;
            }
            if (!fromDb) {
                save(channel, STATUS_WAITING, null);
            }
            String path = new File(cacheDir(context), channel.scid + ".mp4").getPath();
            DownloadInfo info = new DownloadInfo(channel.scid, channel.getVideoPlayUrl(), path, channel.scid);
            info.setTag(channel);
            queue().addDownloadInfo(info);
        }
    }

    public static boolean isDownloading() {
        return queue != null && !queue.taskList.isEmpty();
    }

    public static void stopAllDownloads() {
        if (queue == null) {
            return;
        }
        for (DownloadInfo info : new ArrayList<DownloadInfo>(queue.taskList)) {
            queue.removeDownloadInfo(info);
        }
    }

    /** The videos downloaded completely, newest first. */
    public static List<POChannel> getCachedVideos() {
        HashMap<String, Object> where = new HashMap<String, Object>();
        where.put("download_status", STATUS_DONE);
        List<POChannel> done = new DbHelper<POChannel>().queryForAll(POChannel.class, where);
        java.util.Collections.sort(done, new java.util.Comparator<POChannel>() {
            @Override
            public int compare(POChannel a, POChannel b) {
                return Long.compare(b.downloadCompleteTime, a.downloadCompleteTime);
            }
        });
        return done;
    }

    /** The videos not downloaded yet (waiting, downloading or failed). */
    public static List<POChannel> getDownloadList() {
        List<POChannel> pending = new ArrayList<POChannel>();
        for (POChannel channel : new DbHelper<POChannel>().queryForAll(POChannel.class)) {
            if (channel.download_status != STATUS_DONE) {
                pending.add(channel);
            }
        }
        return pending;
    }

    /** Stops the downloads, deletes the files and forgets every cached video. */
    public static void clearAll() {
        stopAllDownloads();
        DbHelper<POChannel> db = new DbHelper<POChannel>();
        for (POChannel channel : db.queryForAll(POChannel.class)) {
            if (StringUtils.isNotEmpty(channel.video_localpath)) {
                new File(channel.video_localpath).delete();
            }
        }
        db.clear(POChannel.class);
    }

    public static void startAutoDownload() {
        Context context = VideoApplication.getInstance();
        context.startService(new Intent(context, AutoDownloadVideoService.class));
    }

    public static void stopAutoDownload() {
        stopAllDownloads();
        Context context = VideoApplication.getInstance();
        context.stopService(new Intent(context, AutoDownloadVideoService.class));
    }

    /** Whether the automatic download service was started by the user's setting. */
    public static void setStartFlag(boolean flag) {
        startFlag = flag;
    }

    /** How many videos the server offered for the automatic download ("" when none). */
    public static void setDownloadListSize(String size) {
        downloadListSize = size;
    }
}
