/*
 * Single shared holder for what is playing now: position, media and video source, replaced
 * together by update. isEnabled is true once the clock passes disableTime, so calling
 * setDisableTime with the current time plus 5000 turns it off for five seconds; the default of 0
 * leaves it enabled.
 */
package app.download;

import com.yixia.module.common.bean.MediaVideoBean;
import com.yixia.module.common.bean.VideoSourceBean;

/**
 * 正在播放的信息
 */
public class PlaybackState {

    public static final PlaybackState DEFAULT = new PlaybackState();

    public int position;
    public MediaVideoBean media;
    public VideoSourceBean videoSource;
    public long disableTime;

    public static PlaybackState getInstance() {
        return DEFAULT;
    }

    public int getPosition() {
        return position;
    }

    public MediaVideoBean getMedia() {
        return media;
    }

    public void update(int position, MediaVideoBean media, VideoSourceBean videoSource) {
        this.position = position;
        this.media = media;
        this.videoSource = videoSource;
    }

    public boolean isEnabled() {
        return disableTime < System.currentTimeMillis();
    }

    public void setDisableTime(long disableTime) {
        this.disableTime = disableTime;
    }
}
