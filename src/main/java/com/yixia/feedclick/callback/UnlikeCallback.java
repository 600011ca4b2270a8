package com.yixia.feedclick.callback;

/** The answer to an unlike of a feed. */
public interface UnlikeCallback {

    void onSuccess();

    void onFailure();
}
