package com.yixia.videoeditor.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.po.POChannel;

/**
 * The views of one video row of a waterfall list (layout waterfall_channel_item): its cover and
 * title, and the recommend button and badge a topic's host uses.
 */
public class ChannelViewHolder {

    public SimpleDraweeView coverView;
    public TextView titleView;
    public View recommendButton;
    public View recommendLayout;
    public TextView recommendText;
    public ImageView recommendBadge;

    public ChannelViewHolder(View view) {
        coverView = (SimpleDraweeView) view.findViewById(R.id.channel_cover);
        titleView = (TextView) view.findViewById(R.id.channel_title);
        recommendButton = view.findViewById(R.id.recommend_button);
        recommendLayout = view.findViewById(R.id.recommend_layout);
        recommendText = (TextView) view.findViewById(R.id.recommend_text);
        recommendBadge = (ImageView) view.findViewById(R.id.recommend_badge);
    }

    /** Shows channel's cover and title. */
    public void bind(POChannel channel) {
        if (channel == null) {
            return;
        }
        String pic = channel.getPic();
        if (pic != null && pic.length() > 0) {
            coverView.setImageURI(pic);
        }
        titleView.setText(channel.ftitle != null && channel.ftitle.length() > 0 ? channel.ftitle : channel.title);
    }
}
