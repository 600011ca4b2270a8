package com.yixia.videoeditor.ui.base;

/**
 * Told how a follow or unfollow request ended: where it came from, the new relation, a value
 * and a message.
 */
public interface FollowResultListener {

    void onResult(int source, int relation, Object object, String info);
}
