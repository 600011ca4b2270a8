package com.yixia.base.image.callback;

import java.nio.ByteBuffer;

/** Told the compressed bytes or the error, and then that compressing is over. */
public abstract class CompressCallback {
    public abstract void onSuccess(ByteBuffer bytes);

    public abstract void onError(Throwable throwable);

    public void onFinish() {
    }
}
