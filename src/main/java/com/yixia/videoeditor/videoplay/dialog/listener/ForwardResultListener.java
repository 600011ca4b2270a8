package com.yixia.videoeditor.videoplay.dialog.listener;

/** Told when the user's repost of a video was deleted from the share menu. */
public interface ForwardResultListener {

    void onForwardDeleted(String forwardId);
}
