package com.yixia.videoeditor.videoplay;

import android.content.Context;
import android.view.View;

import com.yixia.videoeditor.detail.ui.VideoDetailActivity1;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.videoplay.holder.ChannelBottomViewHolder;
import com.yixia.videoeditor.videoplay.holder.VideoPlayViewHolder;

/**
 * A tap on a row's description: the video's detail page. An ad video has no detail page, so the
 * tap does nothing there.
 */
public class AdClickListener implements View.OnClickListener {

    private final Context context;
    private POChannel channel;

    public AdClickListener(Context context) {
        this.context = context;
    }

    public void bind(ChannelBottomViewHolder bottomHolder, POChannel channel, VideoPlayViewHolder playHolder) {
        this.channel = channel;
    }

    @Override
    public void onClick(View v) {
        if (channel != null && !channel.isAdVideo) {
            VideoDetailActivity1.launch(context, channel, false);
        }
    }
}
