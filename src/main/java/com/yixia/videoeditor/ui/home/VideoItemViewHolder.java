package com.yixia.videoeditor.ui.home;

import android.content.Context;
import android.view.View;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.ui.home.videolist.BaseItemHolder;
import com.yixia.videoeditor.ui.home.videolist.FullscreenController;

/**
 * One playable row of a video list: wraps the row's {@link VideoItemHolder} views, binds a channel to
 * them and starts its video in the row's player when the list allows it.
 */
public class VideoItemViewHolder {

    /** Asked before a row plays: the list answers whether this row may play now. */
    public interface PlayRequestCheck {
        boolean canPlay(VideoItemHolder holder, int index);
    }

    /** What the list hears of a row's playback. */
    public interface PlaybackCallback {
        void onFullscreenChanged(boolean fullscreen, VideoItemHolder holder, POChannel channel);

        void onCompletion(int index);

        void onNextCountdown();

        void onStarted();

        void onCancelNext();
    }

    /** Updates the row's progress while it plays; kept on the player view under R.id.video_onduration_listener. */
    public interface OnDurationListener {
        void startUpdates();

        void stopUpdates();

        void reset();
    }

    /** The list page that hosts the row (it closes the full-screen video menu). */
    public interface ItemCallback {
        void hideVideoMenu();
    }

    /** Kept on the player view under R.id.video_onclick_listener. */
    public interface OnVideoClickListener {
        void onVideoStopped();

        /** A tap on the row's video: a playing video pauses, another plays. */
        void onItemClick(VideoItemHolder holder, int index, POChannel channel, View view);

        void onDoubleClick(VideoItemHolder holder, POChannel channel);
    }

    /** Told each time the row starts a video, for the play counts. */
    public interface PlayListener {
        void trackVideoPlay();
    }

    public final View headerLayout;
    public final View nicknameView;
    public final View moreButton;
    public final View titleLayout;
    public final View topicView;
    public String eventSessionId;
    /** The row was asked to play while it could not; it plays when next allowed. */
    public boolean deferredPlay;

    private final Context context;
    private final VideoItemHolder holder;
    private final ChannelItemHolder channelItemHolder;
    private final String pageType;
    private final int listCode;
    private PlaybackCallback playbackCallback;
    private PlayListener playListener;
    private PlayRequestCheck playRequestCheck;
    private ItemCallback itemCallback;
    private FullscreenController fullscreenController;
    private int position;
    private POChannel channel;
    private String title;
    private String subtitle;

    public VideoItemViewHolder(Context context, View view, String pageType, int listCode, ChannelItemHolder channelItemHolder) {
        this.context = context;
        this.holder = new VideoItemHolder(view);
        this.channelItemHolder = channelItemHolder;
        this.pageType = pageType;
        this.listCode = listCode;
        headerLayout = holder.headerLayout;
        nicknameView = holder.nicknameView;
        moreButton = holder.moreButton;
        titleLayout = holder.titleLayout;
        topicView = holder.topicView;
        if (holder.mediaView != null) {
            holder.mediaView.setTag(R.id.video_onduration_listener, durationListener);
            holder.mediaView.setTag(R.id.video_onclick_listener, clickListener);
        }
    }

    private final OnDurationListener durationListener = new OnDurationListener() {
        private boolean updating;

        @Override
        public void startUpdates() {
            updating = true;
            holder.progressLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void stopUpdates() {
            updating = false;
        }

        @Override
        public void reset() {
            updating = false;
            holder.seekBar.setProgress(0);
        }
    };

    private final OnVideoClickListener clickListener = new OnVideoClickListener() {
        @Override
        public void onVideoStopped() {
            holder.setCoverVisible(true);
            holder.maskView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onItemClick(VideoItemHolder itemHolder, int index, POChannel item, View view) {
            if (itemHolder.mediaView.isPlaying()) {
                itemHolder.mediaView.pause();
                itemHolder.showPlayButton(true);
            } else {
                itemHolder.showPlayButton(false);
                playChannel(item != null ? item : channel);
            }
        }

        /** Nothing in the tree tells what a double tap does. */
        @Override
        public void onDoubleClick(VideoItemHolder itemHolder, POChannel item) {
        }
    };

    public VideoItemHolder getHolder() {
        return holder;
    }

    public void setPlaybackCallback(PlaybackCallback playbackCallback) {
        this.playbackCallback = playbackCallback;
    }

    public void setPlayListener(PlayListener playListener) {
        this.playListener = playListener;
    }

    public void setPlayRequestCheck(PlayRequestCheck playRequestCheck) {
        this.playRequestCheck = playRequestCheck;
    }

    public void setCallback(ItemCallback itemCallback) {
        this.itemCallback = itemCallback;
    }

    public void setFullscreenController(FullscreenController fullscreenController) {
        this.fullscreenController = fullscreenController;
    }

    public void bindPrimary(int position, POChannel channel, BaseItemHolder baseItemHolder) {
        this.position = position;
        this.channel = channel;
        if (holder.nicknameView != null && channel != null) {
            holder.nicknameView.setText(channel.ftitle != null ? channel.ftitle : channel.title);
        }
    }

    public void bindSecondary(int position, POChannel channel, BaseItemHolder baseItemHolder) {
        this.position = position;
        this.channel = channel;
        holder.setCoverVisible(true);
    }

    public void rebind(VideoItemHolder holder, int position, POChannel channel, BaseItemHolder baseItemHolder) {
        deferredPlay = false;
        bindPrimary(position, channel, baseItemHolder);
        bindSecondary(position, channel, baseItemHolder);
    }

    public void bindTracking(String pageName, String sourcePage, String scid, int type, String referPageId, int sourceType, int order) {
        if (holder.mediaView != null) {
            holder.mediaView.setVideoTag(scid);
        }
    }

    public void setTitles(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

    /** Plays the channel's stream in this row if the list allows the row to play. */
    public void playChannel(POChannel channel) {
        if (channel == null || holder.mediaView == null) {
            return;
        }
        if (playRequestCheck != null && !playRequestCheck.canPlay(holder, position)) {
            deferredPlay = true;
            return;
        }
        deferredPlay = false;
        this.channel = channel;
        holder.prepareVideo();
        String url = channel.video_localpath != null ? channel.video_localpath : channel.stream_base;
        if (url != null) {
            holder.mediaView.playVideo(url);
        }
        if (playbackCallback != null) {
            playbackCallback.onStarted();
        }
        if (playListener != null) {
            playListener.trackVideoPlay();
        }
    }
}
