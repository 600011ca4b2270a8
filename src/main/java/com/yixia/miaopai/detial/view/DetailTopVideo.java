/*
 * Inflates the detail top layout into itself and, once setBaseData supplies the host fragment,
 * feed item, position, tracker and player statistics, appends one media child chosen by the feed
 * item's type. Only the video case keeps a reference in videoView, so onResume and refresh control
 * playback only when the item is a video. startTimeMillis is timing state shared by onResume,
 * refresh and reportDuration: the first two open a window and reportDuration sends the elapsed
 * time through the FeedTracker and clears it. No duration is reported until setBaseData has
 * supplied a tracker.
 */
package com.yixia.miaopai.detial.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.yixia.base.ui.BaseFragment;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.bridge.callback.BridgeCallback;
import com.yixia.deliver.model.FeedTracker;
import com.yixia.deliver.model.VideoCardStatistics;
import com.yixia.deliver.statistics.DeliverManager;
import com.yixia.miaopai.detial.typeview.DetialMediaInfoView;
import com.yixia.miaopai.detial.typeview.PicDetailMediaView;
import com.yixia.miaopai.detial.typeview.PicMoreDetailMediaView;
import com.yixia.miaopai.detial.typeview.VideoDetailMediaView;
import com.yixia.mpfeed.R;

public class DetailTopVideo extends RelativeLayout {

    public Context context;
    public View rootView;
    public VideoDetailMediaView videoView;

    private BaseFragment detailHost;
    private FeedBean feedBean;
    private int itemPosition = 0;//默认角标为0开始
    private DetialMediaInfoView.CommentClickListener commentClickListener;
    /**
     * One instance is passed for every child added in addDetailView, so each child gets
     * wrap-content width and height.
     */
    private ViewGroup.LayoutParams childLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    private VideoCardStatistics playerListener;
    /**
     * Zero means no timing window is open, and reportDuration skips reporting while it is zero.
     */
    private long startTimeMillis = 0;
    private FeedTracker feedTracker;

    public DetailTopVideo(Context context) {
        super(context);
        this.context = context;
        inflateLayout();
    }

    public DetailTopVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflateLayout();
    }

    public DetailTopVideo(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        inflateLayout();
    }

    private void inflateLayout() {
        // Because attachToRoot is true, the layout's views become children of this view and the
        // returned rootView is this view itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.feed_detial_top_layout, this, true);
    }

    public void setDetailCommentClick(DetialMediaInfoView.CommentClickListener commentClickListener) {
        this.commentClickListener = commentClickListener;
    }

    /**
     * Each call builds and appends one more child through addDetailView, and children added by
     * earlier calls are not removed.
     */
    public void setBaseData(BaseFragment detailHost, FeedBean feedBean, int itemPosition, FeedTracker feedTracker, VideoCardStatistics playerListener) {
        this.detailHost = detailHost;
        this.feedBean = feedBean;
        this.itemPosition = itemPosition;
        this.feedTracker = feedTracker;
        this.playerListener = playerListener;
        addDetailView();
    }

    /***
     * 刷新UI
     */
    public void addDetailView() {
        if (null != feedBean) {
            // Type 0 adds the single-picture view, 1 the video view and 2 the multi-picture view;
            // any other type, or a null feedBean, adds nothing.
            switch (feedBean.getItemType()) {
                case 0: // single picture
                    PicDetailMediaView picDetailMediaView = new PicDetailMediaView(context);
                    picDetailMediaView.bind(detailHost, feedBean, itemPosition);
                    addView(picDetailMediaView, childLayoutParams);
                    break;
                case 1: // video
                    // Stored in a field so that onResume and refresh can start playback on it
                    // later.
                    videoView = new VideoDetailMediaView(context);
                    videoView.bind(detailHost, feedBean, itemPosition, playerListener);
                    addView(videoView, childLayoutParams);
                    break;
                case 2: // multiple pictures
                    PicMoreDetailMediaView picMoreDetailMediaView = new PicMoreDetailMediaView(context);
                    picMoreDetailMediaView.bind(detailHost, feedBean, itemPosition);
                    addView(picMoreDetailMediaView, childLayoutParams);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * when tab is visible, we need to start play
     */
    public void onResume() {
        // The window opens even for picture items; reportDuration still needs a tracker from
        // setBaseData before anything is sent.
        startTimeMillis = System.currentTimeMillis();
        if (videoView != null) {
            videoView.startPlay();
        }
    }

    /***
     * when refresh,change data
     */
    public void refresh(FeedBean feedBean, BridgeCallback callback, VideoCardStatistics playerListener) {
        // The current window is closed first, so the time spent on the old data is reported before
        // the video child is rebound. Only the video child receives the new feedBean, and the
        // feedBean field keeps the old one.
        reportDuration();
        if (videoView != null) {
            videoView.bind(detailHost, feedBean, itemPosition, playerListener);
            videoView.startPlay();
            // The timer restarts only when a video child exists. For picture items it stays at
            // zero after the report, so nothing more is reported until onResume.
            startTimeMillis = System.currentTimeMillis();
        }
    }

    /***
     * 上报时长
     */
    public void reportDuration() {
        // Example: onResume at 10,000 ms and reportDuration at 25,000 ms sends a duration of
        // 15,000 ms and resets startTimeMillis to 0, so a second call with no new onResume reports
        // nothing.
        if (startTimeMillis > 0 && feedTracker != null) {
            try {
                long duration = (System.currentTimeMillis() - startTimeMillis);
                feedTracker.setDuration(duration);
                DeliverManager.getInstance().report(feedTracker);
                // The reset sits after report inside the try block; if report throws,
                // startTimeMillis stays set and the next call measures from the same start again.
                startTimeMillis = 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
