package com.yixia.videoeditor.statistics.event.type;

/**
 * 分享事件: what became of a share the user opened.
 */
public class ShareEventType {

    public static final int SHARE = 1;

    public static final int CANCEL = 2;
}
