/*
 * Live ad callbacks: load results plus show, completion, close, click.
 */
package com.yixia.sdk.listener;

public interface LiveListener extends BaseListener {

    void onAdShow();

    void onComplete();

    void onAdClosed();

    void onAdClick(int cuscat, String extdata, String url, String aid);

}
