package com.yixia.upload.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yixia.upload.service.UploaderService;

/**
 * Hands a recording to UploaderService: starts it with dotype 0 and the extras it reads; the
 * service's broadcasts (progress, done, failed) reach a screen through a receiver made here.
 */
public class UploadReceiverFactory {

    public interface Callback {
        void onUploadBroadcast(Intent intent);
    }

    public BroadcastReceiver createReceiver(final Callback callback) {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                callback.onUploadBroadcast(intent);
            }
        };
    }

    public void upload(Context context, String key, String videoPath, String coverPath, int duration, String suid,
                       int targetStatus, String location, String locationText, String themeInfo, String title,
                       boolean isImportVideo, String importVideoSrcPath, String topic, int width, int height,
                       String channelFormatJson, String xindongfang, boolean weiboweika, String desc) {
        Intent intent = new Intent(context, UploaderService.class)
                .putExtra("dotype", 0)
                .putExtra("key", key)
                .putExtra("videoPath", videoPath)
                .putExtra("coverPath", coverPath)
                .putExtra("duration", duration)
                .putExtra("suid", suid)
                .putExtra("targetStatus", targetStatus)
                .putExtra("location", location)
                .putExtra("locationText", locationText)
                .putExtra("themeInfo", themeInfo)
                .putExtra("title", title)
                .putExtra("isImportVideo", isImportVideo)
                .putExtra("importVideoSrcPath", importVideoSrcPath)
                .putExtra("topic", topic)
                .putExtra("width", width)
                .putExtra("height", height)
                .putExtra("channelformatjson", channelFormatJson)
                .putExtra("xindongfang", xindongfang)
                .putExtra("weiboweika", weiboweika)
                .putExtra("desc", desc);
        context.startService(intent);
    }
}
