/*
 * PlayVideoFragment passes the source width and height here when it lays out a landscape video.
 */
package tv.garvoza.play.listener;

public interface VideoSizeListener {
    void onVideoSizeChanged(int width, int height);
}
