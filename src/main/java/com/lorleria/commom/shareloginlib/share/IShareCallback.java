/*
 * Receives a share's outcome: success, failure with an exception, or cancellation.
 */
package com.lorleria.commom.shareloginlib.share;

/**
 * 分享结果的回调接口
 */
public interface IShareCallback {
    void onShareSuc();

    void onShareError(Exception exception);

    void onShareCancel();
}
