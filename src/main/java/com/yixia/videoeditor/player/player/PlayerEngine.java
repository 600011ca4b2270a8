package com.yixia.videoeditor.player.player;

import android.content.Context;

import com.yixia.videoeditor.player.IMPPlayer;

/**
 * The engine a local player plays through: the system MediaPlayer (the tree's only engine), under
 * the data-source names the local player uses.
 */
public class PlayerEngine extends MPMediaPlayerSystem {

    public PlayerEngine(Context context) {
        super(context);
    }

    /** Android 10 and later; the system engine serves both. */
    public PlayerEngine(Context context, boolean systemEngine) {
        super(context);
    }
}
