package com.yixia.videoeditor.videoplay.utils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.yixia.videoeditor.cachevideo.holder.CacheVideoItemHolder;
import com.yixia.videoeditor.commom.utils.ImageLoader;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.videoplay.holder.VideoPlayViewHolder;

/** Binds the parts of a cached video's row. */
public class VideoPlayUtils {

    /** The row position in the tags of the views a tap on the row goes to. */
    public static void bindPlayTags(Context context, TextView titleView, int position, View contentView,
                                    VideoPlayViewHolder holder) {
        titleView.setTag(position);
        contentView.setTag(position);
        if (holder.clickView != null) {
            holder.clickView.setTag(position);
        }
    }

    /** Title (the forward title first), cover and owner's avatar; the play mark with showPlay. */
    public static void bindCacheItem(Context context, CacheVideoItemHolder holder, POChannel channel, boolean showPlay) {
        if (channel == null) {
            return;
        }
        holder.titleView.setText(StringUtils.isNotEmpty(channel.ftitle) ? channel.ftitle : channel.title);
        ImageLoader.displayImage(holder.coverView, channel.getPic());
        ImageLoader.displayImage(holder.iconView, channel.icon);
        holder.playView.setVisibility(showPlay ? View.VISIBLE : View.GONE);
    }
}
