/*
 * Helpers that pick a video source from a media item and turn a source's width and height into
 * aspect-ratio labels.
 */
package app.gallery;

import com.yixia.module.common.bean.MediaVideoBean;
import com.yixia.module.common.bean.VideoSourceBean;
import util.CollectionUtils;

import java.util.List;
import java.util.Locale;

public class VideoSourceUtils {
    /**
     * 根据记录的位置选择视频源
     */
    public static VideoSourceBean selectVideoSource(MediaVideoBean mediaVideoBean) {
        if (mediaVideoBean == null || CollectionUtils.isEmpty(mediaVideoBean.sources)) {
            return null;
        }
        // The stored clarity index picks the source; when CollectionUtils.isValidIndex rejects it,
        // the first source is used instead.
        if (CollectionUtils.isValidIndex(mediaVideoBean.pointer.clarity, mediaVideoBean.sources)) {
            return mediaVideoBean.sources.get(mediaVideoBean.pointer.clarity);
        } else {
            return mediaVideoBean.sources.get(0);
        }
    }

    /**
     * 分辨率框显示
     */
    public static String getAspectRatioLabel(VideoSourceBean videoBean) {
        if (videoBean == null || videoBean.width == 0 || videoBean.height == 0) {
            return "1:1";
        }
        // Width 720 and height 1280 give 0.5625, below 0.75, so "3:4"; 1920 by 1080 gives about
        // 1.78, so the raw "1920:1080" is returned.
        double ratio = (float) videoBean.width / (float) videoBean.height;
        if (ratio < 0.75) {
            return "3:4";
        } else if (ratio > 5.33) {
            return "16:9";
        }
        // A fixed locale keeps the label's digits the same whatever the device locale is.
        return String.format(Locale.CHINA, "%d:%d", videoBean.width, videoBean.height);
    }

    /**
     * 设置cover分辨率
     */
    public static String getCoverAspectRatio(VideoSourceBean videoBean) {
        if (videoBean == null || videoBean.width == 0 || videoBean.height == 0) {
            return "1:1";
        }
        double ratio = (float) videoBean.width / (float) videoBean.height;
        if (ratio < 0.75) {
            // Differs from getAspectRatioLabel only in this label for tall videos.
            return "2:3";
        } else if (ratio > 5.33) {
            return "16:9";
        }
        return String.format(Locale.CHINA, "%d:%d", videoBean.width, videoBean.height);
    }

    /**
     * 获取第一个视频源
     */
    public static VideoSourceBean getFirstVideoSource(List<VideoSourceBean> videoBeans) {
        // A null or empty list yields null.
        if (CollectionUtils.isEmpty(videoBeans)) {
            return null;
        }
        return videoBeans.get(0);
    }
}
