package com.yixia.videoeditor.cachevideo.presenter;

import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.cachevideo.downvideocontroller.DownVideoController;
import com.yixia.videoeditor.commom.utils.NetworkUtils;

/**
 * The cache download service's side of the video cache: on start the cached videos still waiting
 * go on downloading; the cache loads on Wi-Fi only, so off it the downloads stop.
 */
public class CacheVideoDownloadController {

    public static void init() {
        DownVideoController.startDownload();
    }

    public static void handleNetworkChange() {
        if (!NetworkUtils.isWifiAvailable(VideoApplication.getInstance())) {
            DownVideoController.stopAllDownloads();
        }
    }
}
