package com.yixia.videoeditor.ui.home;

import android.content.Context;

import com.yixia.videoeditor.po.POChannel;

/** Fills a waterfall row with its channel: cover and title, and the like count. */
public class ChannelViewBinder {

    public static void bind(Context context, ChannelViewHolder holder, POChannel channel) {
        if (holder == null || channel == null) {
            return;
        }
        holder.bind(channel);
        if (holder.likeCountView != null) {
            ChannelItemBinder.bindCommentCount(context, holder.likeCountView, channel.like_count);
        }
    }
}
