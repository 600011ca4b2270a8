/*
 * Plays the local video given by the "path" extra in a SurfaceVideoView sized to the video's
 * aspect ratio, and loops it on completion. The activity registers itself as every player
 * listener. onPrepared starts playback and hides the loading view, onStateChanged shows the paused
 * indicator, onInfo pauses during buffering, and onError shows a toast and closes. onPause and
 * onResume carry the playing state in wasPlaying, and a released player is reopened.
 */
package com.yixia.videoeditor.ui.base;

import android.annotation.TargetApi;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.utils.DeviceUtils;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.ui.widget.SurfaceVideoView;
import com.yixia.widget.toast.ToastUtils;

public class VideoPlayerActivity extends BaseActivity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, View.OnClickListener, SurfaceVideoView.OnPlayStateListener {

    private String videoPath;
    private SurfaceVideoView videoView;
    private View playStatusView;
    private View loadingView;
    private boolean wasPlaying;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this activity's window is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        videoPath = getIntent().getStringExtra("path");
        // Finishing before setContentView leaves videoView null, which is why onResume, onPause
        // and onDestroy check it.
        if (StringUtils.isEmpty(videoPath)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_video_player);

        videoView = (SurfaceVideoView) findViewById(R.id.videoview);

        playStatusView = findViewById(R.id.play_status);
        loadingView = findViewById(R.id.loading);

        videoView.setOnPreparedListener(this);
        videoView.setOnPlayStateListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnClickListener(this);
        videoView.setOnInfoListener(this);
        videoView.setOnCompletionListener(this);
        // Fits the view to the screen width by the video's aspect ratio: on a 1080 px wide screen,
        // a 1920x1080 video gets 1080 x 607, a 720x1280 one gets 607 x 1080, and a square one gets
        // 1080 x 1080.
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        try {
            retr.setDataSource(videoPath);
            String width = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            int w = Integer.parseInt(width);
            int h = Integer.parseInt(height);
            int sw = DeviceUtils.getScreenWidth(this);
            if (w > h) {
                videoView.getLayoutParams().width = sw;
                videoView.getLayoutParams().height = (int) (sw * 1f * h / w);
            } else if (w < h) {
                videoView.getLayoutParams().height = sw;
                videoView.getLayoutParams().width = (int) (sw * 1f * w / h);
            } else {
                videoView.getLayoutParams().height = sw;
                videoView.getLayoutParams().width = sw;
            }
        } catch (Exception e) {
            e.printStackTrace();
            videoView.getLayoutParams().height = DeviceUtils.getScreenWidth(this);
        }

        findViewById(R.id.root).setOnClickListener(this);

        // Set after all listeners are registered, so onPrepared starts playback once loading
        // completes.
        videoView.setVideoPath(videoPath);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes only what onPause paused, clearing the flag first; a released player is reopened
        // rather than started.
        if (videoView != null && wasPlaying) {
            wasPlaying = false;
            if (videoView.isReleased())
                videoView.reopen();
            else
                videoView.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A video the user had paused is not flagged, so it stays paused on return.
        if (videoView != null && videoView.isPlaying()) {
            wasPlaying = true;
            videoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        if (videoView != null) {
            // Nulling the field makes any later lifecycle call skip the player.
            videoView.release();
            videoView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        videoView.start();
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            // Volume keys go to the player and are still dispatched normally, since the switch has
            // no early return.
            case KeyEvent.KEYCODE_VOLUME_UP:
                videoView.handleVolumeKey(this, event);
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onStateChanged(boolean playing) {
        playStatusView.setVisibility(playing ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false makes MediaPlayer also call onCompletion. finish has already run by
        // then, so that method's isFinishing check skips the reopen.
        if (!isFinishing())
            ToastUtils.show(R.string.video_import_faild);
        finish();
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the video toggles play and pause; tapping the root outside it closes the
            // screen.
            case R.id.videoview:
                if (videoView.isPlaying())
                    videoView.pause();
                else
                    videoView.start();
                break;
            case R.id.root:
                finish();
                break;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Reopening on completion replays the video in a loop until the screen finishes.
        if (!isFinishing()) videoView.reopen();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @SuppressWarnings("deprecation")
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            // Once the first frame renders, the view's background is cleared, using setBackground
            // on Jelly Bean and later and setBackgroundDrawable before it.
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                if (DeviceUtils.hasJellyBean())
                    videoView.setBackground(null);
                else
                    videoView.setBackgroundDrawable(null);
                break;
            // Playback pauses when buffering starts and resumes when it ends, unless the screen is
            // closing.
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                if (!isFinishing()) videoView.pause();
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                if (!isFinishing()) videoView.start();
                break;
        }
        return false;
    }
}
