package com.yixia.videoeditor.cachevideo.presenter;

import android.content.Context;
import android.widget.Toast;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.cachevideo.downvideocontroller.DownVideoController;
import com.yixia.videoeditor.po.POChannel;

import java.util.Collections;

/** The "cache" entries of the video menus and of the setting for automatic caching. */
public class CacheVideoPresenter {

    /** Caches one video the user chose (cachevideotype 1), from a list or from its detail page. */
    public static void cacheVideo(Context context, POChannel channel, boolean fromDetail) {
        if (channel.download_status == DownVideoController.STATUS_DONE) {
            Toast.makeText(context, R.string.cachevideo_already, Toast.LENGTH_SHORT).show();
            return;
        }
        channel.cachevideotype = 1;
        channel.download_status = DownVideoController.STATUS_WAITING;
        DownVideoController.startDownload(context, Collections.singletonList(channel), false);
        Toast.makeText(context, R.string.cachevideo_started, Toast.LENGTH_SHORT).show();
    }

    public static void startAutoDownload() {
        DownVideoController.startAutoDownload();
    }

    public static void stopAutoDownload() {
        DownVideoController.stopAutoDownload();
    }
}
