// Stand-in for the live stream player engine (tv.garvoza.live.media, a native player, not in this
// tree): it keeps the address, the delegate and the surface, but no stream is opened, so the
// delegate is never called.
package tv.garvoza.live.media;

import android.view.SurfaceView;

public class LivePlayer {

    public interface LivePlayerDelegate {
        void onEventCallback(int what, String msg);

        void onNetStatisticsCallback(int width, String height);

        void onLogCallback(int what, String msg);
    }

    private LivePlayerDelegate delegate;
    private SurfaceView surfaceView;
    private String url;

    public void setDelegate(LivePlayerDelegate delegate) {
        this.delegate = delegate;
    }

    public void setUIVIew(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    public boolean isStart() {
        return url != null;
    }

    public void startPlay(String url) {
        this.url = url;
    }

    public void stopPlay() {
        url = null;
    }
}
