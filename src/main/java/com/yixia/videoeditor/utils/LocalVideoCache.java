package com.yixia.videoeditor.utils;

import com.yixia.videoeditor.cachevideo.downvideocontroller.DownVideoController;
import com.yixia.videoeditor.commom.db.DbHelper;
import com.yixia.videoeditor.po.POChannel;

import java.util.List;

/** The videos cached on the device (DownVideoController's finished downloads) for the offline cards. */
public class LocalVideoCache {

    /** The downloaded videos, newest first. */
    public static List<POChannel> loadLocalVideos() {
        return DownVideoController.getCachedVideos();
    }

    /** Stores a cached video's row again (a card swiped away keeps its state). */
    public static void saveLocalVideo(POChannel channel) {
        if (channel != null) {
            new DbHelper<POChannel>().createOrUpdate(channel);
        }
    }
}
