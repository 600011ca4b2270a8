package com.yixia.videoeditor.videoplay.utils;

import android.content.Context;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.videoeditor.home.waterfall.WaterfallViewHolder;
import com.yixia.videoeditor.po.POChannel;

/** Shows a channel in the left or right cell of a two-cell row: its cover and its title. */
public class ChannelItemBinder {

    public static void bindLeft(Context context, WaterfallViewHolder holder, POChannel channel) {
        bind(holder.leftCover, holder.leftTitle, channel);
    }

    public static void bindRight(Context context, WaterfallViewHolder holder, POChannel channel) {
        bind(holder.rightCover, holder.rightTitle, channel);
    }

    private static void bind(SimpleDraweeView cover, TextView title, POChannel channel) {
        if (channel == null) {
            return;
        }
        String pic = channel.getPic();
        if (pic != null && pic.length() > 0) {
            cover.setImageURI(pic);
        }
        title.setText(channel.ftitle != null && channel.ftitle.length() > 0 ? channel.ftitle : channel.title);
    }
}
