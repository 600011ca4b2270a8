package com.yixia.miaopai.faxian.ui.callback;

/**
 * Holds the discovery page that is open, so the app can reach it.
 */
public class DiscoveryCallbackManager {

    private static final DiscoveryCallbackManager INSTANCE = new DiscoveryCallbackManager();
    private DiscoveryCallback callback;

    public static DiscoveryCallbackManager getInstance() {
        return INSTANCE;
    }

    public void register(DiscoveryCallback callback) {
        this.callback = callback;
    }
}
