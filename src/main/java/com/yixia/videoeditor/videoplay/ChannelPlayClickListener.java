package com.yixia.videoeditor.videoplay;

import android.content.Context;
import android.view.View;

import com.yixia.videoeditor.detail.ui.VideoDetailActivity1;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.ui.view.ListActionHolder;
import com.yixia.videoeditor.videoplay.callback.ListDataProvider;
import com.yixia.videoeditor.videoplay.holder.VideoPlayViewHolder;
import com.yixia.videoeditor.videoplay.videoplayer.MPVideoPlayer;

/**
 * The play button of a video row. In a list that plays in place, the host first hears the row
 * that is about to play (so it stops the one playing elsewhere), then the row's player starts,
 * pauses or resumes; in a list that does not, the video opens in its detail page.
 */
public class ChannelPlayClickListener implements View.OnClickListener {

    /** The host of the list, told the row that starts playing. */
    public interface OnPositionChangedListener {
        void onPositionChanged(int position);
    }

    private final Context context;
    private final boolean autoPlay;
    private POChannel channel;
    private VideoPlayViewHolder holder;
    private int position;
    private OnPositionChangedListener positionListener;
    private ListActionHolder.ViewCallback viewCallback;

    public ChannelPlayClickListener(Context context, boolean autoPlay) {
        this.context = context;
        this.autoPlay = autoPlay;
    }

    public void bind(POChannel channel, VideoPlayViewHolder holder, int position,
                     OnPositionChangedListener positionListener) {
        this.channel = channel;
        this.holder = holder;
        this.position = position;
        this.positionListener = positionListener;
    }

    /** The list hears the row about to play as its player's start. */
    public void bindPlay(POChannel channel, final VideoPlayViewHolder holder, int position,
                         final ListDataProvider playCallback) {
        bind(channel, holder, position, playCallback == null ? null : new OnPositionChangedListener() {
            @Override
            public void onPositionChanged(int position) {
                playCallback.onPlayerStart(holder.videoPlayer, position);
            }
        });
    }

    public void setViewCallback(ListActionHolder.ViewCallback viewCallback) {
        this.viewCallback = viewCallback;
    }

    @Override
    public void onClick(View v) {
        if (channel == null) {
            return;
        }
        if (!autoPlay || holder == null || holder.videoPlayer == null) {
            VideoDetailActivity1.launch(context, channel, false);
            return;
        }
        if (positionListener != null) {
            positionListener.onPositionChanged(position);
        }
        MPVideoPlayer player = holder.videoPlayer;
        if (player.isStatePlaying()) {
            player.pausePlayback(true);
        } else if (player.isStatePaused()) {
            player.restartPlayback();
        } else {
            player.startPlayback();
        }
    }
}
