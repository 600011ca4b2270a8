/*
 * Forwards a download request with its operation type, id and video info to
 * DownloadService.intentDownload.
 */
package com.yixia.sdk;

import android.content.Context;

import com.yixia.sdk.model.VideoInfo;

public class DownLoadTask {


    public void download(Context context, int operateType, String id, VideoInfo videoInfo) {
        DownloadService.intentDownload(context, operateType, id, videoInfo);
    }
}
