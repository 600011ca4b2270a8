// Stands in for Vitamio's MediaPlayer (io.vov.vitamio, not served): wraps the platform player that
// the VideoView stand-in plays through; audio track set-up is the platform's own.
package io.vov.vitamio;

public class MediaPlayer {
    public final android.media.MediaPlayer player;

    public MediaPlayer(android.media.MediaPlayer player) {
        this.player = player;
    }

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

    public interface OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }
}
