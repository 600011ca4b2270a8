package com.yixia.share;

/**
 * Keeps the listener that hears how the running share ended.
 */
public class ShareListenerManager {

    /** Told when a share ends. */
    public interface ShareListener {
        void onComplete(String result);

        void onError();
    }

    private static final ShareListenerManager INSTANCE = new ShareListenerManager();

    private ShareListener listener;

    public static ShareListenerManager getInstance() {
        return INSTANCE;
    }

    public ShareListener getListener() {
        return listener;
    }
}
