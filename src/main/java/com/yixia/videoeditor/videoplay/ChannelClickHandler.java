package com.yixia.videoeditor.videoplay;

import android.content.Context;
import android.view.View;

import com.yixia.videoeditor.detail.ui.VideoDetailActivity1;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.videoplay.holder.ChannelBottomViewHolder;
import com.yixia.videoeditor.videoplay.holder.VideoPlayViewHolder;

/** A tap on a video row's info part: the video's detail page, with the comment input or not. */
public class ChannelClickHandler implements View.OnClickListener {

    private final Context context;
    private POChannel channel;
    private boolean showInput;

    public ChannelClickHandler(Context context) {
        this.context = context;
    }

    public void bind(ChannelBottomViewHolder bottomHolder, POChannel channel, VideoPlayViewHolder playHolder,
                     boolean showInput) {
        this.channel = channel;
        this.showInput = showInput;
    }

    @Override
    public void onClick(View v) {
        if (channel != null) {
            VideoDetailActivity1.launch(context, channel, showInput);
        }
    }

    /** The detail page takes one flag (the comment input); the second has nothing to go to. */
    public void bind(ChannelBottomViewHolder bottomHolder, POChannel channel, VideoPlayViewHolder playHolder,
                     boolean showInput, boolean second) {
        bind(bottomHolder, channel, playHolder, showInput);
    }
}
