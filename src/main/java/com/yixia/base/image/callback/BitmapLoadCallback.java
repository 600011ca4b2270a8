package com.yixia.base.image.callback;

import android.graphics.Bitmap;

/** Told when a picture starts loading, and then its bitmap or why it failed. */
public abstract class BitmapLoadCallback {
    public void onStart() {
    }

    public abstract void onLoaded(Bitmap bitmap);

    public abstract void onFailed(Throwable throwable);
}
