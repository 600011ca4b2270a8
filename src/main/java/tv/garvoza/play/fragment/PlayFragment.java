/*
 * Holds the play URL, live bean and host listeners that concrete player fragments use. The host
 * supplies the listeners through setters, and subclasses read them from their own lifecycle
 * callbacks. Subclasses must implement ribbon hiding and full-screen sizing, while hiding the
 * features layout does nothing unless a subclass overrides it.
 */
package tv.garvoza.play.fragment;

import android.view.View;

import tv.garvoza.base.base.BaseFragment;
import tv.garvoza.base.bean.LiveBean;
import tv.garvoza.play.listener.PlayEventListener;
import tv.garvoza.play.listener.ScreenSwitchListener;
import tv.garvoza.play.listener.VideoSizeListener;

public abstract class PlayFragment extends BaseFragment {

    /**
     * Subclasses compare player event codes against this value in handleMessage to restart
     * playback.
     */
    protected static final int RE_CONNECTION = 17;

    protected PlayEventListener eventListener;
    protected ScreenSwitchListener screenSwitchListener;
    protected VideoSizeListener videoSizeListener;

    /**
     * Stored by setPraiseListener; PlayLiveFragment attaches it to the root view in setListener,
     * so it must be set before that runs.
     */
    protected View.OnClickListener clickListener;

    protected String playURL;
    // 直播实体bean
    protected LiveBean liveBean;

    @Override
    protected String setTitle() {
        return null;
    }

    public void setEventListener(PlayEventListener eventListener) {
        this.eventListener = eventListener;
    }

    // 设置手势监听
    public void setScreenSwitchListener(ScreenSwitchListener screenSwitchListener) {
        this.screenSwitchListener = screenSwitchListener;
    }

    /**
     * 大屏条幅
     * @param hide 是否隐藏
     */
    public abstract void setRibbonHide(boolean hide);

    public void hideFeaturesLayout(boolean hide) {
    }

    // 显示全屏
    public abstract void setFullScreen(boolean full, int width, int height);

    // 只是设置播放区域的点击事件
    public void setPraiseListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    public void setVideoSizeListener(VideoSizeListener videoSizeListener) {
        this.videoSizeListener = videoSizeListener;
    }
}
