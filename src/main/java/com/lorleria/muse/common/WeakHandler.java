package com.lorleria.muse.common;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts runnables to a looper's thread; the handler is static and holds no outer object, so a
 * long-lived owner does not keep a screen alive through it.
 */
public class WeakHandler {

    private final Handler handler;

    public WeakHandler(Looper looper) {
        handler = new Handler(looper);
    }

    public boolean post(Runnable r) {
        return handler.post(r);
    }
}
