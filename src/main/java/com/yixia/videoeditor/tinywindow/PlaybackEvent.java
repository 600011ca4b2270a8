package com.yixia.videoeditor.tinywindow;

/**
 * 小窗位置事件: posted on the EventBus when the keyboard or the page's bottom bar changes, so the
 * tiny player window can move out of their way.
 */
public class PlaybackEvent {

    public boolean keyboardVisible;

    public int keyboardHeight;

    public int contentHeight;

    public int bottomHeight;

    public boolean fullScreen;

    public int statusBarHeight;
}
