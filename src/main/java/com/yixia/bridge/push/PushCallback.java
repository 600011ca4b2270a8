package com.yixia.bridge.push;

/** A screen that shows a received push itself while it is in front. */
public interface PushCallback {
    void showPushMessage(int type, String action, String title, String text, String dimension);
}
