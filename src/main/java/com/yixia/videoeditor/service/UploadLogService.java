/*
 * IntentService subclass whose onHandleIntent does nothing, so each queued intent is handled as a
 * no-op.
 */
package com.yixia.videoeditor.service;

import android.app.IntentService;
import android.content.Intent;

/**
 * Log文件上传服务
 */
public class UploadLogService extends IntentService {


    public UploadLogService(String name) {
        super(name);
    }


    @Override
    protected void onHandleIntent(Intent intent) {
    }
}
