// Stands in for Vitamio's MediaPlayer (io.vov.vitamio, not served): the platform player with
// Vitamio's listener types; its audio track set-up is the platform's own.
package io.vov.vitamio;

public class MediaPlayer extends android.media.MediaPlayer {

    public long audioTrackInit() {
        return 0;
    }

    public void audioInitedOk(long result) {
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(MediaPlayer mp, int width, int height);
    }

    public interface OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);
    }
}
