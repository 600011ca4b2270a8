package com.yixia.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.yixia.sdk.cache.video.VideoCacheManager;
import com.yixia.sdk.model.VideoInfo;
import com.yixia.util.DirMgmt;
import com.yixia.util.Log2;
import com.yixia.videoeditor.commom.api.ApiClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an ad video into the SDK's media directory (name + ".mp4") and tells its progress by
 * the broadcast "com.yixia.sdk:action_download_broad_cast" (extras "extra_position" and
 * "extra_app_info", the VideoInfo with its status): started, downloading, complete or error.
 */
public class DownloadService extends IntentService {

    public static final String ACTION_DOWNLOAD_BROAD_CAST = "com.yixia.sdk:action_download_broad_cast";
    public static final int STATUS_NOT_DOWNLOAD = 0;
    public static final int STATUS_CONNECTING = 1;
    public static final int STATUS_DOWNLOADING = 3;
    public static final int STATUS_DOWNLOAD_ERROR = 5;
    public static final int STATUS_COMPLETE = 6;
    public static final int STATUS_START = 8;

    private static final String EXTRA_POSITION = "extra_position";
    private static final String EXTRA_TAG = "extra_tag";
    private static final String EXTRA_APP_INFO = "extra_app_info";

    public DownloadService() {
        super("YXSdkDownloadService");
    }

    public static void intentDownload(Context context, int position, String tag, VideoInfo info) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra(EXTRA_POSITION, position);
        intent.putExtra(EXTRA_TAG, tag);
        intent.putExtra(EXTRA_APP_INFO, info);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) return;
        int position = intent.getIntExtra(EXTRA_POSITION, 0);
        VideoInfo info = (VideoInfo) intent.getSerializableExtra(EXTRA_APP_INFO);
        if (info == null || info.getUrl() == null) return;
        DirMgmt.getInstance().init(this);
        File file = new File(DirMgmt.getInstance().getPath(DirMgmt.WorkDir.MEDIA), info.getName() + ".mp4");
        notify(position, info, STATUS_START);
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(ApiClient.redirect(info.getUrl())).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            notify(position, info, STATUS_CONNECTING);
            if (conn.getResponseCode() != 200) {
                throw new java.io.IOException("HTTP " + conn.getResponseCode());
            }
            long size = conn.getContentLength();
            notify(position, info, STATUS_DOWNLOADING);
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            long done = 0;
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                done += n;
            }
            out.close();
            in.close();
            VideoCacheManager.getInstance(this).setSizes(info.getUrl(), size < 0 ? done : size, done);
            notify(position, info, STATUS_COMPLETE);
        } catch (Exception e) {
            Log2.e("DownloadService", e);
            file.delete();
            notify(position, info, STATUS_DOWNLOAD_ERROR);
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    private void notify(int position, VideoInfo info, int status) {
        info.setStatus(status);
        Intent intent = new Intent(ACTION_DOWNLOAD_BROAD_CAST);
        intent.setPackage(getPackageName());
        intent.putExtra(EXTRA_POSITION, position);
        intent.putExtra(EXTRA_APP_INFO, info);
        sendBroadcast(intent);
    }
}
