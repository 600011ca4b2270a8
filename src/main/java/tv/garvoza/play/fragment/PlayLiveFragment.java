/*
 * Plays a live stream on the process-wide SharedLivePlayer. initData makes this fragment the
 * player's delegate, initView attaches its surface, onStart starts the stream, and onDestroy
 * releases the player. The static sPlayerOwner records which fragment claimed the player last, so
 * an older fragment being destroyed does not detach or stop a stream that a newer fragment has
 * taken over. Player event codes are turned into PlayEventListener events, horizontal swipes drive
 * the ScreenSwitchListener, and the play URL can gain a host prefix read from NGBDao before
 * playback starts.
 */
package tv.garvoza.play.fragment;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tv.garvoza.base.bean.LiveBean;
import tv.garvoza.base.util.AnimUtil;
import tv.garvoza.base.util.DensityUtil;
import tv.garvoza.base.util.ScreenUtil;
import tv.garvoza.live.media.LivePlayer;
import tv.garvoza.live.media.SharedLivePlayer;
import tv.garvoza.play.R;
import tv.garvoza.play.db.NGBDao;
import tv.garvoza.play.reflex.privatechat.view.LiveChatButton;
import tv.garvoza.play.util.Config;

public class PlayLiveFragment extends PlayFragment {

    private SurfaceView surfaceView;
    // 直播的情况特有，在视频上的一些操作按钮和评论列表
    private View featuresLayout;

    private String realPlayUrl;
    // Fragment whose delegate the shared player last received; guarded by the class lock.
    private static PlayLiveFragment sPlayerOwner;
    LiveChatButton unReadMessageCount;
    LiveChatButton.UnReadChangeListener unreadMsgChangeListener;

    /**
     * bean must be non-null, since playURL is read from it here and its size is read again in
     * initView and setFullScreen.
     */
    public static PlayLiveFragment getInstance(LiveBean bean) {
        PlayLiveFragment playLiveFragment = new PlayLiveFragment();
        playLiveFragment.liveBean = bean;
        playLiveFragment.playURL = bean.getPlayurl();
        return playLiveFragment;
    }

    @Override
    protected int onCreateView() {
        return R.layout.fragment_play_live;
    }

    @Override
    protected void initData() {
        // Replaces the delegate on the process-wide shared player; onDestroy clears it again unless
        // a newer fragment has replaced it.
        synchronized (PlayLiveFragment.class) {
            sPlayerOwner = this;
        }
        // Every player event goes to handleMessage on whatever thread the player calls back on,
        // and the two statistics callbacks are ignored.
        SharedLivePlayer.getSharedInstance()
                .setDelegate(new LivePlayer.LivePlayerDelegate() {

                    /**
                     * @param what MediaEvent
                     * @param msg
                     */
                    @Override
                    public void onEventCallback(int what, String msg) {
                        PlayLiveFragment.this.handleMessage(what);
                    }

                    @Override
                    public void onNetStatisticsCallback(int width, String height) {

                    }

                    @Override
                    public void onLogCallback(int what, String msg) {

                    }
                });
    }

    @Override
    protected void findView() {
        surfaceView = (SurfaceView) rootView.findViewById(R.id.surface_view);

        featuresLayout = rootView.findViewById(R.id.send_msg_layout); // 弹幕和发布消息的布局
        unReadMessageCount = (LiveChatButton) rootView.findViewById(R.id.unReadMessageCount);

        if(!Config.showPrivateChat){
            unReadMessageCount.setVisibility(View.GONE);
        }

    }

    @Override
    protected void initView() {
        SharedLivePlayer.getSharedInstance()
                .setUIVIew(surfaceView);
        // Only landscape or square sizes are resized here; portrait sizes keep the layout's own
        // surface size.
        if (liveBean.getWidth() >= liveBean.getHeight()) {
            resetSize(liveBean.getWidth(), liveBean.getHeight());
        }
    }

    @Override
    protected void setListener() {

        rootView.setOnClickListener(clickListener);

        rootView.setOnTouchListener(new View.OnTouchListener() {
            float x;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean b = false;
                // With no swipe listener the touch is never consumed, so the click listener on the
                // root view still fires.
                if (screenSwitchListener == null) {
                    return b;
                }

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        x = event.getX();
                        screenSwitchListener.onStart();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int positionX = (int) (event.getX() - x);
                        screenSwitchListener.onChanged(positionX);
                        break;
                    case MotionEvent.ACTION_UP:
                        float upX = event.getX();
                        // The swipe threshold is 200 px either way. For example, a touch down at
                        // x=500 and up at x=250 gives -250, so onEnd is called and the touch is
                        // consumed, while an up at x=400 gives -100 and onEnd is not called even
                        // though onStart was.
                        if (upX - x < -200) {
                            b = true;
                            screenSwitchListener.onEnd();
                        } else if (upX - x > 200) {
                            b = true;
                            screenSwitchListener.onEnd();
                        }
                        break;
                }

                return b;
            }
        });
        unReadMessageCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LiveChatButton) v).setTipsVisiable(View.GONE);
                // The tip is hidden first, and the click then goes to the host's private-chat
                // listener if one was set.
                if (listener != null)
                    listener.onClick(v);
            }
        });
        unReadMessageCount.setUnReadChangeListener(new LiveChatButton.UnReadChangeListener() {
            @Override
            public void onChange(int unReadCount) {
                if (unreadMsgChangeListener != null)
                    unreadMsgChangeListener.onChange(unReadCount);
            }
        });

    }

    View.OnClickListener listener;

    public void setOnPrivateChatViewListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Skipped when this fragment already started the still running shared player, so returning
        // to the fragment does not restart the stream.
        if (!TextUtils.isEmpty(playURL) && (realPlayUrl == null || !SharedLivePlayer.getSharedInstance()
                .isStart())) {

            String realPlayURL = playURL;
            Pattern pattern = Pattern.compile("(http://)\\S+(/live/)");
            Matcher matcher = pattern.matcher(playURL);
            if (matcher.find()) {
                String liveAddress = matcher.group(0);
                NGBDao ngbDao = new NGBDao(context);
                String[] ngbs = ngbDao.getNGB(liveAddress);
                if (ngbs != null && ngbs.length > 0) {
                    StringBuilder sb = new StringBuilder(playURL);
                    sb.insert(7, ngbs[0] + "/");
                    realPlayURL = sb.toString();
                }
            }

            realPlayUrl = realPlayURL;
            // The player may still be running another stream, for example another fragment's, so
            // it is stopped before the new URL starts.
            if (SharedLivePlayer.getSharedInstance().isStart()) {
                SharedLivePlayer.getSharedInstance()
                        .stopPlay();
            }
            SharedLivePlayer.getSharedInstance()
                    .startPlay(realPlayURL);

        }

    }

    @Override
    public void onDestroy() {
        // The surface is detached at once, and only if no newer fragment has claimed the player.
        synchronized (PlayLiveFragment.class) {
            if (sPlayerOwner == this) {
                SharedLivePlayer.getSharedInstance()
                        .setUIVIew(null);
            }
        }
        unReadMessageCount.unregisterChatObserver();
        // Stopping the stream and clearing the delegate happen off the main thread. Ownership is
        // checked again under the lock, because a new fragment's initData may have claimed the
        // player after the check above, and in that case this thread leaves the player alone.
        new Thread() {
            @Override
            public void run() {
                synchronized (PlayLiveFragment.class) {
                    if (sPlayerOwner != PlayLiveFragment.this) {
                        return;
                    }
                    sPlayerOwner = null;
                    // A null realPlayUrl means this fragment never started a stream, so there is
                    // nothing of its own to stop.
                    if (realPlayUrl != null && SharedLivePlayer.getSharedInstance() !=
                            null) {
                        SharedLivePlayer.getSharedInstance()
                                .stopPlay();
                    }
                    SharedLivePlayer.getSharedInstance()
                            .setDelegate(null);
                }
            }
        }.start();
        super.onDestroy();
    }

    @Override
    public void setRibbonHide(boolean hide) {
    }

    @Override
    public void hideFeaturesLayout(boolean hide) {
        // featuresLayout is null until findView runs, so calls made before then are ignored.
        if (featuresLayout != null) {
            AnimUtil.animateVisibility(featuresLayout, hide, 200L);
        }
    }

    /**
     * 变大小
     *
     * @param full
     * @param width
     * @param height
     */
    @Override
    public void setFullScreen(boolean full, int width, int height) {
        // In full-screen mode the given size is used as it is, with no top margin; leaving full
        // screen re-applies the aspect-ratio layout, but only for landscape sources.
        if (full) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
            surfaceView.setLayoutParams(layoutParams);
        } else {
            resetSize(liveBean.getWidth(), liveBean.getHeight());
        }
    }

    public void handleMessage(int msg) {
        System.out.println("what :" + msg);
        switch (msg) {
        // Reconnection restarts with playURL rather than realPlayUrl, so any host prefix added in
        // onStart is not applied. eventListener must be set before any of the other listed codes
        // arrive, because it is called without a null check.
        case RE_CONNECTION:
            SharedLivePlayer.getSharedInstance()
                    .startPlay(playURL);
            break;
        case 1000:
            eventListener.onEvent(19);
            break;
        case 1001:
            eventListener.onEvent(17);
            break;
        case 1100:
        case 1101:
            eventListener.onEvent(19);
            break;
        case 1102:
            eventListener.onEvent(18);
            break;
        case 1105:
            eventListener.onEvent(21);
            break;
        }
    }

    public void setUnreadMsgChangeListener(LiveChatButton.UnReadChangeListener unreadMsgChangeListener) {
        this.unreadMsgChangeListener = unreadMsgChangeListener;
    }

    /**
     * The surface fills the screen width, and its height follows the bean's aspect ratio. For
     * example, a 1280x720 source on a screen 1080 px wide gets 720*1080/1280 = 607 px, with a top
     * margin of 118dp. videoSizeListener must be set, and the chat and share buttons switch to
     * their stroked styles.
     */
    private void resetSize(int width, int height) {
        if (width < height || width == 0)
            return;
        int screenWidth = ScreenUtil.getDisplayMetrics(context).widthPixels;
        int screenHeight = liveBean.getHeight() * screenWidth / liveBean.getWidth();
        FrameLayout.LayoutParams surfaceLL = new FrameLayout.LayoutParams(screenWidth, screenHeight);
        surfaceLL.topMargin = DensityUtil.dip2px(context, 118.0F);
        surfaceView.setLayoutParams(surfaceLL);
        videoSizeListener.onVideoSizeChanged(width, height);
        ((Button) rootView.findViewById(R.id.btn_chat)).setBackgroundResource(R.drawable
                .shape_edit_chat_have_troke);
        ((LiveChatButton) rootView.findViewById(R.id.unReadMessageCount)).setIconForBlackBackground();
        ((ImageButton) rootView.findViewById(R.id.btn_share)).setImageResource(R.drawable
                .btn_play_share_have_stroke_n);
    }
}
