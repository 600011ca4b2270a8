/*
 * Callbacks reporting a video share's error, cancellation, or completion result.
 */
package com.yixia.share;

public interface IShareVideoCallBack {
    void onError();

    void onCancel();

    void onComplete(String result);
}
