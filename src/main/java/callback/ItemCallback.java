package callback;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.player.VideoControl;

/**
 * Told by a video page when its video played to the end: the page's position, its root view (where
 * an end view can be shown) and the control of its player.
 */
public interface ItemCallback {
    void onItemRendered(int position, ConstraintLayout contentView, VideoControl callback);
}
