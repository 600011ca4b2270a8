package com.yixia.videoeditor.stats.event.codes;

/**
 * 事件编号: the codes of the player and page events the screens pass around.
 */
public class EventCodes {

    public static final int TINY_WINDOW = 1;

    public static final int PLAY_COMPLETED = 2;

    public static final int CLOSE_CLICKED = 3;

    public static final int GO_RECORD = 4;

    public static final int REWARD_ENTRY = 5;

    public static final int START_REWARD = 6;
}
