package com.yixia.feedclick.callback;

/** The answer to a like of a feed. */
public interface LikeCallback {

    void onSuccess();

    void onFailure();
}
