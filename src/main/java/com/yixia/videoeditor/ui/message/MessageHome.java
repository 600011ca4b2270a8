package com.yixia.videoeditor.ui.message;

import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.po.Remind;

/**
 * The page that keeps the message tab's counts (its remind data, kept as the app's remind info by
 * persist) and its page id, which the pages it holds report as the page they were opened from.
 */
public class MessageHome {

    public Remind messageData;
    public int referPageId;

    public void persist() {
        VideoApplication.getInstance().remindInfo = messageData;
    }
}
