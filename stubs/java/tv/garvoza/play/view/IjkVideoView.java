// Stand-in for the live video player's IjkVideoView (the ijkplayer sample view over the native
// decoder, not in this tree): it takes the address and the listeners but decodes and draws
// nothing, so no frame, size, info, completion or error is ever reported; position and duration
// stay 0.
package tv.garvoza.play.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.MediaController;

import com.yixia.play.widget.media.IMediaController;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class IjkVideoView extends FrameLayout implements MediaController.MediaPlayerControl {

    private Uri uri;
    private boolean playing;

    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoURI(Uri uri) {
        this.uri = uri;
    }

    public Uri getVideoURI() {
        return uri;
    }

    public void setMediaController(IMediaController controller) {
        if (controller != null) {
            controller.setMediaPlayer(this);
        }
    }

    public void setOnVideoSizeChangedListener(IMediaPlayer.OnVideoSizeChangedListener l) {
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
    }

    public void resume() {
    }

    @Override
    public void start() {
        playing = uri != null;
    }

    @Override
    public void pause() {
        playing = false;
    }

    public void stopPlayback() {
        playing = false;
    }

    public void stopBackgroundPlay() {
    }

    public void release(boolean clearTargetState) {
        playing = false;
    }

    @Override
    public int getDuration() {
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        return 0;
    }

    @Override
    public void seekTo(int pos) {
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return false;
    }

    @Override
    public boolean canSeekForward() {
        return false;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }
}
