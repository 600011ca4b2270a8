/*
 * Video ad callbacks: load results plus show, completion, close and click.
 */
package com.yixia.sdk.listener;

public interface VideoListener extends BaseListener {

    void onAdShow();

    void onComplete();

    void onAdClosed();

    void onAdClick(int cuscat, String extdata, String url, String aid);

}
