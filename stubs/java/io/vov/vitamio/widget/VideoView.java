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

    public void setOnErrorListener(final io.vov.vitamio.MediaPlayer.OnErrorListener l) {
        super.setOnErrorListener((mp, what, extra) -> l.onError(new io.vov.vitamio.MediaPlayer(mp), what, extra));
    }

    public void setOnPreparedListener(final io.vov.vitamio.MediaPlayer.OnPreparedListener l) {
        super.setOnPreparedListener(mp -> l.onPrepared(new io.vov.vitamio.MediaPlayer(mp)));
    }
}
