package com.yixia.base.compress;

/** Told the file a compressed picture was written to (empty when it could not be written). */
public interface ImageCallback {
    void imageCallback(String path);
}
