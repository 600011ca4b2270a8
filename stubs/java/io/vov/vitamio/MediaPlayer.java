// Stands in for Vitamio's MediaPlayer (io.vov.vitamio, not served): the platform player with
// Vitamio's listener types; its audio track set-up is the platform's own.
package io.vov.vitamio;

public class MediaPlayer extends android.media.MediaPlayer {

    public MediaPlayer() {
    }

    /** Vitamio's choice of hardware decoding; the platform player picks its own decoder. */
    public MediaPlayer(android.content.Context context, boolean preferHWDecoder) {
    }

    /** Vitamio's network buffer and colour format; the platform player has neither setting. */
    public void setBufferSize(long bufSize) {
    }

    public void setVideoChroma(int chroma) {
    }

    public void seekTo(long msec) {
        super.seekTo((int) msec);
    }

    public long audioTrackInit() {
        return 0;
    }

    public void audioInitedOk(long result) {
    }

    // Vitamio's listener types are the platform's, called back with this player.
    public interface OnCompletionListener extends android.media.MediaPlayer.OnCompletionListener {
        void onCompletion(MediaPlayer mp);

        @Override
        default void onCompletion(android.media.MediaPlayer mp) {
            onCompletion((MediaPlayer) mp);
        }
    }

    public interface OnPreparedListener extends android.media.MediaPlayer.OnPreparedListener {
        void onPrepared(MediaPlayer mp);

        @Override
        default void onPrepared(android.media.MediaPlayer mp) {
            onPrepared((MediaPlayer) mp);
        }
    }

    public interface OnInfoListener extends android.media.MediaPlayer.OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);

        @Override
        default boolean onInfo(android.media.MediaPlayer mp, int what, int extra) {
            return onInfo((MediaPlayer) mp, what, extra);
        }
    }

    public interface OnVideoSizeChangedListener extends android.media.MediaPlayer.OnVideoSizeChangedListener {
        void onVideoSizeChanged(MediaPlayer mp, int width, int height);

        @Override
        default void onVideoSizeChanged(android.media.MediaPlayer mp, int width, int height) {
            onVideoSizeChanged((MediaPlayer) mp, width, height);
        }
    }

    public interface OnErrorListener extends android.media.MediaPlayer.OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);

        @Override
        default boolean onError(android.media.MediaPlayer mp, int what, int extra) {
            return onError((MediaPlayer) mp, what, extra);
        }
    }
}
