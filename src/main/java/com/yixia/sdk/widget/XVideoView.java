/*
 * Combines a VideoView and an ImageView from an inflated layout into one player view that shows a
 * still frame of the video until real frames render, and reports playback to a single optional
 * listener. The host calls setVideoPath, which loads the still frame, resets the resume position
 * for a new path and marks the path to be re-applied. start then binds player callbacks,
 * re-applies the path and seeks to any position that pause saved before playing. Player callbacks
 * drive the rest: render start hides the still frame and reports start, while errors and some info
 * codes become integer codes for onEvent. Detaching from the window clears the listener.
 */
package com.yixia.sdk.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.yixia.sdk.R;
import com.yixia.util.Logger;

public class XVideoView extends RelativeLayout implements MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener {
    /**
     * Both children are looked up by id on first use; every use goes through ensureVideoView or
     * ensureFirstFrameView, which leave the field null and return false when the id is absent from
     * the inflated layout.
     */
    private VideoView videoView;
    private ImageView firstFrameView;

    private VideoViewListener videoViewListener;

    /**
     * Set to true by each setVideoPath and cleared at the first render start after it, so
     * onStateChange fires once per path while onStart fires on every render start.
     */
    private boolean firstRenderPending = true;

    private String videoPath;


    /**
     * Playback position in milliseconds saved by pause; -1 means none, and because
     * hasSavedPosition requires a value above 0, a pause at position 0 also counts as none.
     */
    private int savedPosition = -1;

    /**
     * True initially and after each setVideoPath; the next start re-applies videoPath once and
     * then clears it.
     */
    private boolean pendingStart = true;

    /**
     * Wall-clock time of the last hand-off to the VideoView, which lets an unchanged path through
     * again only after 1000 ms.
     */
    private long lastSaveTime = 0;

    /**
     * Hands the path to the VideoView when it differs from the stored one or when more than 1000
     * ms have passed since the last hand-off; a null or empty path is ignored. Example:
     * setVideoPath(p) at t=0 and then start() at t=200 skips the second hand-off, while start() at
     * t=3000 hands p over again.
     */
    private void saveVideoPath(String path) {
        if (ensureVideoView() && !TextUtils.isEmpty(path)) {
            if (!TextUtils.equals(path, videoPath) || System.currentTimeMillis() - lastSaveTime > 1000) {
                lastSaveTime = System.currentTimeMillis();
                videoPath = path;
                Logger.d("saveVideoPath:" + path);
                videoView.setVideoPath(path);
            }
        }
    }

    /**
     * Returns whether a listener received the code; onError and onInfo return this as their
     * handled flag, so with no listener they report the event as unhandled.
     */
    private boolean notifyListener(int type) {
        if (videoViewListener == null) return false;
        videoViewListener.onEvent(type);
        return true;
    }

    /**
     * Makes the image visible before extracting a frame, so any Throwable from the retriever hides
     * it again instead of leaving an empty image shown; the frame is read during the setVideoPath
     * call.
     */
    private void showFirstFrame(String path) {
        if (ensureFirstFrameView()) {
            try {
                firstFrameView.setVisibility(VISIBLE);
                MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
                metadataRetriever.setDataSource(path);
                Bitmap bitmap = metadataRetriever.getFrameAtTime();
                firstFrameView.setImageBitmap(bitmap);
            } catch (Throwable e) {
                firstFrameView.setVisibility(GONE);
                Logger.e("showFirstFrame", e);
            }
        }
    }

    public XVideoView(Context context) {
        super(context);
        initViews();
    }

    public XVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public XVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public XVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * With attachToRoot true, the inflated children become direct children of this RelativeLayout
     * before both are cached.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_xvideo_view, this, true);
        ensureFirstFrameView();
        ensureVideoView();
    }

    /**
     * 视频开始渲染
     */
    private void onRenderStart() {
        // Runs from onInfo on the render-start code, so the still frame stays visible until real
        // frames appear.
        if (ensureFirstFrameView()) {
            firstFrameView.setVisibility(GONE);
        }
        if (videoViewListener != null) {
            // Only the first render after setVideoPath reports the state change.
            if (firstRenderPending) {
                firstRenderPending = false;
                videoViewListener.onStateChange(1151);
            }
            videoViewListener.onStart();
        }
    }

    private void notifyListenerStop() {
        if (videoViewListener != null) {
            videoViewListener.onStop();
        }
    }

    private boolean hasSavedPosition() {
        return savedPosition > 0;
    }

    private void bindPlayerListeners() {
        // Only the prepared and error callbacks are set through the VideoView; the info listener
        // is attached to the MediaPlayer itself in onPrepared.
        if (ensureVideoView()) {
            videoView.setOnPreparedListener(this);
            videoView.setOnErrorListener(this);
        }
    }

    private boolean ensureFirstFrameView() {
        if (firstFrameView != null) {
            return true;
        }
        firstFrameView = (ImageView) findViewById(R.id.xvideo_image);
        return firstFrameView != null;
    }

    private boolean ensureVideoView() {
        if (videoView != null) {
            return true;
        }
        videoView = (VideoView) findViewById(R.id.xvideo_video);
        return videoView != null;
    }

    public void start() {
        // Callbacks are bound here on every start rather than at construction.
        bindPlayerListeners();
        if (ensureVideoView()) {
            // Re-applies the stored path once after setVideoPath; the 1000 ms check in
            // saveVideoPath decides whether it actually reaches the VideoView.
            if (pendingStart && !TextUtils.isEmpty(videoPath))
                saveVideoPath(videoPath);

            Logger.d("start:position:" + savedPosition);
            pendingStart = false;
            // With a saved position, a seek is issued first; start() then begins playback at once
            // on a prepared player, or once the player is prepared.
            if (hasSavedPosition()) {
                videoView.seekTo(savedPosition);
            }
            videoView.start();
        }
    }

    public void pause() {
        if (ensureVideoView()) {
            videoView.pause();
            // Stored after pausing so the next start seeks back here; the listener hears onStop
            // after the position is stored.
            savedPosition = videoView.getCurrentPosition();
            Logger.d("stop:position:" + savedPosition);
            notifyListenerStop();
        }
    }

    public void clearVideoViewListener() {
        this.videoViewListener = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After detach, later player callbacks find no listener, so notifyListener returns false
        // and onStart and onStop are skipped.
        clearVideoViewListener();
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        Logger.i("onError : what = " + what + ", extra = " + extra);
        // Only an unknown what value is refined by extra; malformed and unsupported share one
        // event code, and any unlisted extra or what falls back to the same code as a system
        // error.
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                switch (extra) {
                    case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                        return notifyListener(1003);
                    case MediaPlayer.MEDIA_ERROR_MALFORMED:
                        return notifyListener(1004);
                    case MediaPlayer.MEDIA_ERROR_IO:
                        return notifyListener(1002);
                    case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                        return notifyListener(1004);
                    case MediaPlayer.MEDIA_ERROR_SYSTEM:
                        return notifyListener(1000);
                    default:
                        return notifyListener(1000);
                }
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                return notifyListener(1001);
            default:
                return notifyListener(1000);
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        Logger.i("onInfo : what = " + what + ", extra = " + extra);
        // True marks the info as handled: render start, buffering start and end, not-seekable and
        // unsupported subtitle are consumed here; lagging, subtitle timeout and unknown are
        // forwarded as events; any other code returns false.
        boolean result = false;
        switch (what) {
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                onRenderStart();
                result = true;
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                //缓存开始
                result = true;
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                //缓存结束
                result = true;
                break;
            case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                //当前视频不能被拖动
                result = true;
                break;
            case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                //不正确的交错
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                //视轨跳跃太大
                result = notifyListener(1004);
                break;
            case MediaPlayer.MEDIA_INFO_TIMED_TEXT_ERROR:
                //文本有错误
                break;
            case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                //元数据更新
                break;
            case MediaPlayer.MEDIA_INFO_UNSUPPORTED_SUBTITLE:
                //不支持的字幕
                result = true;
                break;
            case MediaPlayer.MEDIA_INFO_SUBTITLE_TIMED_OUT:
                //字幕解析超时
                result = notifyListener(1003);
                break;
            case MediaPlayer.MEDIA_INFO_UNKNOWN:
                result = notifyListener(1100);
                break;
        }
        return result;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        Logger.d("onPrepared");
        // Info callbacks are registered on the prepared player here, so render-start reports and
        // hiding the still frame depend on preparation having run.
        mediaPlayer.setOnInfoListener(this);
        // start() has already called videoView.start(); after a seek it is called again here.
        if (hasSavedPosition() && ensureVideoView()) {
            videoView.start();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Both children are sized to this view's exact pixel size whenever either dimension
        // changes; a child without layout params gets new MATCH_PARENT ones, which are then
        // overwritten with w and h.
        if (w != oldw || h != oldh) {
            if (ensureVideoView()) {
                // The cast holds because the children were inflated into this RelativeLayout.
                RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) videoView.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new android.widget.RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                }
                layoutParams.height = h;
                layoutParams.width = w;
                videoView.setLayoutParams(layoutParams);
            }
            if (ensureFirstFrameView()) {
                RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) firstFrameView.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new android.widget.RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                }
                layoutParams.height = h;
                layoutParams.width = w;
                firstFrameView.setLayoutParams(layoutParams);
            }
        }
    }

    public void setOnVideoViewListener(VideoViewListener videoViewListener) {
        this.videoViewListener = videoViewListener;
    }

    public void setVideoPath(String videoPath) {
        // A new path discards the saved position, while the same path keeps it; e.g. pause at 5000
        // ms, setVideoPath with the same path, and start seeks back to 5000.
        if (!TextUtils.equals(videoPath, this.videoPath)) {
            savedPosition = -1;
        }
        saveVideoPath(videoPath);
        showFirstFrame(videoPath);
        // Flags the path for re-application on the next start and re-arms the one-time state
        // change for the next render.
        pendingStart = true;
        firstRenderPending = true;
    }

    /**
     * Driven by the view: onStateChange once per path at the first render, onStart at each render
     * start, onStop from pause, and onEvent with codes from onError and onInfo; set through
     * setOnVideoViewListener and cleared on detach.
     */
    interface VideoViewListener {

        void onStateChange(int state);

        void onStart();

        void onStop();

        /**
         * notify event
         */
        void onEvent(int event);
    }

}
