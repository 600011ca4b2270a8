package videoadapter;

import androidx.lifecycle.Lifecycle;

import adapter.BaseChannelAdapter;

/**
 * The adapter of a feed list whose cards play their video in the list: one card plays at a time.
 * {@link #play} moves playback to a row, {@link #stop} ends it; the cards learn of it as the bind
 * payload {@link #PAYLOAD_PLAY} (or {@link #PAYLOAD_FORCE_PLAY}: play whatever the auto-play
 * setting) and {@link #PAYLOAD_STOP}. The lifecycle is the host page's, for the cards' players.
 */
public abstract class VideoPlayAdapter extends BaseChannelAdapter {
    public static final String PAYLOAD_PLAY = "play";
    public static final String PAYLOAD_FORCE_PLAY = "force_play";
    public static final String PAYLOAD_STOP = "stop";

    public final Lifecycle lifecycle;
    /** The row whose card plays; -1: none. */
    public int playingPosition = -1;
    /** The view type the cards are made as (0: the plain video card). */
    public int itemType;

    public VideoPlayAdapter(Lifecycle lifecycle) {
        super(0);
        this.lifecycle = lifecycle;
    }

    public int getPlayingPosition() {
        return playingPosition;
    }

    /** Plays the card of row position (a row outside the list: nothing), stopping the one that played. */
    public void play(int position, boolean force) {
        if (position < 0 || position >= getDataCount()) {
            return;
        }
        if (position != playingPosition) {
            stop();
        }
        playingPosition = position;
        notifyItemChanged(position, force ? PAYLOAD_FORCE_PLAY : PAYLOAD_PLAY);
    }

    public void stop() {
        if (playingPosition >= 0 && playingPosition < getDataCount()) {
            notifyItemChanged(playingPosition, PAYLOAD_STOP);
        }
        playingPosition = -1;
    }

    @Override
    public void clear() {
        playingPosition = -1;
        super.clear();
    }
}
