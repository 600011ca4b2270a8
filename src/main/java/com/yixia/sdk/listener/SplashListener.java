/*
 * Splash ad callbacks: load results plus show, close and click.
 */
package com.yixia.sdk.listener;

public interface SplashListener extends BaseListener {

    void onAdShow();

    void onAdClosed();

    void onAdClick(int cuscat, String extdata, String url, String aid);

}
