package com.yixia.videoeditor.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yixia.videoeditor.R;

/**
 * The top bar of a video row (layout video_item_play): the author's icon and name, a subtitle and
 * detail line, and the follow (relation) button. The list keeps it as the row's tag under
 * R.id.video_top_layout.
 */
public class ChannelItemHolder {

    public View topLayout;
    public ImageView iconView;
    public TextView nameView;
    public TextView subtitleView;
    public TextView detailView;
    public TextView relationView;
    /** The forwarder's line and the extra line of the bar; null in layouts without them. */
    public View forwardView;
    public View extraView;

    public ChannelItemHolder(View view) {
        topLayout = view.findViewById(R.id.video_top_layout);
        iconView = (ImageView) view.findViewById(R.id.icon);
        nameView = (TextView) view.findViewById(R.id.nickname);
        subtitleView = (TextView) view.findViewById(R.id.subtitle);
        detailView = (TextView) view.findViewById(R.id.detail);
        relationView = (TextView) view.findViewById(R.id.relation);
        forwardView = view.findViewById(R.id.be_forward_layout);
        extraView = view.findViewById(R.id.video_extra);
    }
}
