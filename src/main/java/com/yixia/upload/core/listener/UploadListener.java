package com.yixia.upload.core.listener;

/**
 * Progress of an upload: 100 started, 101 percent done, 102 upload rate, 103 finished (thumb and
 * mediaUrl are the stored cover and video), 107 restarted from the first chunk.
 */
public interface UploadListener {
    boolean onUpload(int type, long ext, Object thumb, Object mediaUrl);
}
