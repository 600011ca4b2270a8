// Stand-in for the 360° renderer's media player interface and its listeners (the renderer is not
// rebuilt; the package keeps its scrambled name): buffering percent, error, info (what, extra), prepared,
// and playback (stopped, playing, paused, position ticks).
package org.rajawali3d.i.d;

public interface IMediaPlayer {

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer mediaPlayer, int percent);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mediaPlayer, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mediaPlayer, int what, int extra);
    }

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mediaPlayer);
    }

    interface PlaybackListener {
        void onStopped();

        void onPlaying();

        void onPaused();

        void onPositionChanged(long currentPosition, long duration);
    }
}
