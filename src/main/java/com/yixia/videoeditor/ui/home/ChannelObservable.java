package com.yixia.videoeditor.ui.home;

import java.util.Observable;

/**
 * Tells the video lists that a video or its uploader changed elsewhere; the data is a HashMap
 * whose "my_observable_key" names the change ("update_relation": "relation" and "suid";
 * "update_comment": "scid" and "commentCount").
 */
public class ChannelObservable extends Observable {

    private static final ChannelObservable instance = new ChannelObservable();

    public static ChannelObservable getInstance() {
        return instance;
    }
}
