/*
 * Banner ad callbacks: load results plus show and click events.
 */
package com.yixia.sdk.listener;

public interface BannerListener extends BaseListener {
    void onAdShow();

    void onAdClick(int cuscat, String extdata, String url, String aid);
}
