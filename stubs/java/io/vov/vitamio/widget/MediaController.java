// Stands in for Vitamio's MediaController (io.vov.vitamio, not served): only the control interface
// a player view implements for it.
package io.vov.vitamio.widget;

public class MediaController {
    public interface MediaPlayerControl {
        void start();

        void pause();

        long getDuration();

        long getCurrentPosition();

        void seekTo(long pos);

        boolean isPlaying();

        int getBufferPercentage();
    }
}
