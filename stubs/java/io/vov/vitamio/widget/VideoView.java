// Stands in for Vitamio's VideoView (io.vov.vitamio, not served): the platform VideoView.
package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;

public class VideoView extends android.widget.VideoView {

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Vitamio's listeners on the platform player: it is no Vitamio player, so they get none.
    public void setOnErrorListener(final io.vov.vitamio.MediaPlayer.OnErrorListener l) {
        super.setOnErrorListener((mp, what, extra) -> l.onError(null, what, extra));
    }

    public void setOnPreparedListener(final io.vov.vitamio.MediaPlayer.OnPreparedListener l) {
        super.setOnPreparedListener(mp -> l.onPrepared(null));
    }

    public void setOnInfoListener(final io.vov.vitamio.MediaPlayer.OnInfoListener l) {
        super.setOnInfoListener((mp, what, extra) -> l.onInfo(null, what, extra));
    }

    public void setOnCompletionListener(final io.vov.vitamio.MediaPlayer.OnCompletionListener l) {
        super.setOnCompletionListener(mp -> l.onCompletion(null));
    }
}
