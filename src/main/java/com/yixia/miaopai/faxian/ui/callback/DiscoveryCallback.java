package com.yixia.miaopai.faxian.ui.callback;

/**
 * What the discovery page does when the app asks: go back to the top, or refresh.
 */
public interface DiscoveryCallback {

    void setScrollToTop();

    void autoRefsh();
}
