/*
 * Plays a live stream in an IjkVideoView and passes player state on to the surrounding screen.
 * getInstance stores the LiveBean and its m3u8 address. findView looks up the views that initView
 * and setListener then use, so findView must run first. Info and completion callbacks post
 * buffering codes to a private Handler, which turns them into PlayEventListener statuses, while
 * size callbacks lay the view out again through resetSize. onPause saves the position that
 * onResume seeks back to, and stop releases the player on a background thread.
 */
package tv.garvoza.play.fragment;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.garvoza.base.bean.LiveBean;
import tv.garvoza.base.util.AnimUtil;
import tv.garvoza.base.util.DensityUtil;
import tv.garvoza.base.util.ScreenUtil;
import tv.garvoza.base.view.ToastUtil;
import tv.garvoza.play.R;
import tv.garvoza.play.listener.PlayEventListener;
import tv.garvoza.play.view.IjkVideoView;
import tv.garvoza.play.view.media.PlayController;

public class PlayVideoFragment extends PlayFragment {

    private IjkVideoView mVideoView;  //视频播放View
    private PlayController playController;
    private ImageButton share_btn;
    private ImageView btn_gift;
    /**
     * Playback position captured in onPause; while it is zero, onResume skips the seek.
     */
    private int pauseTime;  //暂停时间记录
    /**
     * Private Handler message codes, kept apart from the PlayEventListener status values they are
     * mapped to in handleMessage.
     */
    private final static int STATUS_BUFFERING_START = 2;
    private final static int STATUS_BUFFERING_END = 3;

    /**
     * Sets the inherited liveBean and playURL fields directly on a new instance; playURL is the
     * bean's m3u8 address.
     */
    public static PlayVideoFragment getInstance(LiveBean liveBean) {
        PlayVideoFragment fragment = new PlayVideoFragment();
        fragment.liveBean = liveBean;
        fragment.playURL = liveBean.getM3u8url();
        return fragment;
    }

    @Override
    protected int onCreateView() {
        return R.layout.fragment_play_video;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void findView() {
        mVideoView = (IjkVideoView) rootView.findViewById(R.id.video_view);
        playController = (PlayController) rootView.findViewById(R.id.play_controller);
        share_btn = (ImageButton)rootView.findViewById(R.id.btn_share);
        btn_gift = (ImageView)rootView.findViewById(R.id.btn_gift);
    }

    @Override
    protected void initView() {
        // A null or empty URL shows a toast and leaves the view with no source and no controller
        // attached.
        if (TextUtils.isEmpty(playURL)) {
            ToastUtil.show(context, "播放地址错误");
            return;
        }
        mVideoView.setVideoURI(Uri.parse(playURL));
        mVideoView.setMediaController(playController);
    }

    @Override
    protected void setListener() {
        rootView.setOnClickListener(clickListener);
        // Tracks a horizontal swipe for screenSwitchListener; with no listener, every event
        // returns false and goes on to the view's normal click handling.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            // X position at ACTION_DOWN, the reference point for every later offset.
            float x;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (screenSwitchListener != null) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            x = event.getX();
                            screenSwitchListener.onStart();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // The offset is measured from the down point: down at 500 and now at
                            // 380 reports -120.
                            screenSwitchListener.onChanged((int) (event.getX() - x));
                            break;
                        case MotionEvent.ACTION_UP:
                            // A swipe beyond 200 px either way calls onEnd and consumes ACTION_UP,
                            // so the click listener does not fire; down at 500 and up at 250 gives
                            // -250. Smaller moves break out, return false and get no onEnd.
                            float change = event.getX() - x;
                            if (change < -200) {
                                screenSwitchListener.onEnd();
                                return true;
                            }
                            if (change > 200) {
                                screenSwitchListener.onEnd();
                                return true;
                            }
                            break;
                    }
                }
                return false;
            }
        });
        mVideoView.setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
            // Last size seen, starting at 0 by 0, so the first real size always triggers resetSize
            // and repeated reports of the same size do not.
            int width;
            int height;

            @Override
            public void onVideoSizeChanged(IMediaPlayer mp, int w, int h, int sar_num, int sar_den) {
                if (width != w || height != h) {
                    width = w;
                    height = h;
                    resetSize(width, height);
                }
            }
        });
        mVideoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                switch (what) {
                    // Rendering start records the player's duration on liveBean and then falls
                    // through, so it also posts the buffering-end code.
                    case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                        liveBean.setDuration(mp.getDuration());
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                        handler.sendEmptyMessage(STATUS_BUFFERING_END);
                        break;
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                        handler.sendEmptyMessage(STATUS_BUFFERING_START);
                        break;
                }
                return true;
            }
        });
        mVideoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                // Buffering-end is posted first; if the player is no longer playing, the
                // removeMessages calls can drop it before it is handled, then the player is
                // released and STATUS_STOP is reported.
                handler.sendEmptyMessage(STATUS_BUFFERING_END);
                if (!mp.isPlaying()) {
                    handler.removeMessages(STATUS_BUFFERING_START);
                    handler.removeMessages(STATUS_BUFFERING_END);
                    stop();
                    if (eventListener != null) {
                        eventListener.onEvent(PlayEventListener.STATUS_STOP);
                    }
                }
            }
        });
        mVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                onNetWorkError();
                return true;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes and starts the view, then seeks to the position saved by onPause when one was
        // recorded.
        mVideoView.resume();
        mVideoView.start();
        if (pauseTime > 0) {
            mVideoView.seekTo(pauseTime);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseTime = mVideoView.getCurrentPosition();
        mVideoView.pause();
    }

    /**
     * Built with no Looper argument, so it handles messages on the thread that constructed the
     * fragment; each message code becomes one eventListener status.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case STATUS_BUFFERING_START:
                    eventListener.onEvent(PlayEventListener.STATUS_BUFFERING);
                    break;
                case STATUS_BUFFERING_END:
                    eventListener.onEvent(PlayEventListener.STATUS_START);
                    break;
            }
            return true;
        }
    });

    @Override
    public void onDestroy() {
        // Dropping pending codes keeps the handler from calling eventListener after the fragment
        // is destroyed.
        handler.removeMessages(STATUS_BUFFERING_START);
        handler.removeMessages(STATUS_BUFFERING_END);
        playController.stopRefreshPosition();
        super.onDestroy();
    }

    /**
     * 功能布局隐藏或显示
     */
    @Override
    public void hideFeaturesLayout(boolean toShow) {
        // The controller, share button and gift button are animated together with the same
        // duration argument of 200.
        AnimUtil.animateVisibility(playController, toShow, 200);
        AnimUtil.animateVisibility(share_btn, toShow, 200);
        AnimUtil.animateVisibility(btn_gift, toShow, 200);
    }

    public void stop() {
        // Stopping playback, stopping background play and releasing all run on a new thread, so
        // the caller returns without waiting for them.
        new Thread() {
            @Override
            public void run() {
                mVideoView.stopPlayback();
                mVideoView.stopBackgroundPlay();
                mVideoView.release(true);
            }
        }.start();
    }

    @Override
    public void setRibbonHide(boolean isHide) {

    }

    @Override
    public void setFullScreen(boolean fullScreen, int w, int h) {
        // Full screen applies the given size with no top margin; leaving it works out the size
        // again from liveBean's width and height through resetSize.
        if (fullScreen) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(w, h);
            mVideoView.setLayoutParams(layoutParams);
        } else {
            resetSize(liveBean.getWidth(), liveBean.getHeight());
        }
    }

    private void onNetWorkError() {
        // The dialog cannot be cancelled, so its button, which finishes the activity, is the only
        // way to close it; any exception thrown while building or showing it is swallowed.
        try {
            new AlertDialog.Builder(getActivity())
                    .setMessage("网络错误，请检测网络后重新连接")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getActivity().finish();
                        }
                    }).setCancelable(false).show();
        } catch (Exception e) {

        }
    }

    private void resetSize(int w, int h) {
        // Only sizes at least as wide as tall are applied; taller sizes leave the layout, listener
        // and button unchanged. The view fills the screen width, keeps the aspect ratio with
        // integer division and sits 118 dp from the top: a 1280x720 video on a 1080 px screen gets
        // 1080*720/1280 = 607 px.
        if (w >= h) {
            int width = ScreenUtil.getDisplayMetrics(context).widthPixels;
            int height = width * h / w;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
            layoutParams.topMargin = DensityUtil.dip2px(context, 118f);
            mVideoView.setLayoutParams(layoutParams);
            // The listener receives the source size, not the scaled one; the share button drawable
            // is then swapped.
            videoSizeListener.onVideoSizeChanged(w, h);
            share_btn.setImageResource(R.drawable.btn_play_share_have_stroke_n);
        }
    }
}
