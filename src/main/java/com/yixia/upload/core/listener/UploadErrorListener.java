package com.yixia.upload.core.listener;

/**
 * A failed upload: -203 stopped (no network), any other code failed.
 */
public interface UploadErrorListener {
    boolean onError(int error, long ext);
}
