package com.yixia.videoeditor.videoplay.holder;

import android.view.View;
import android.widget.TextView;

import com.yixia.videoeditor.R;

/** The part of a video row under the player: the author, the counts and the action buttons. */
public class ChannelBottomViewHolder {

    public View rootLayout;
    public View itemLayout;
    public View rippleView;
    public View contentView;
    public View infoLayout;
    public View channelView;
    public View channelButton;
    public View playButton;
    public View commentButton;
    public View likeView;
    public TextView nickText;
    public TextView descriptionView;
    public TextView playCountText;
    public TextView commentCountText;

    public ChannelBottomViewHolder(View itemView) {
        rootLayout = itemView.findViewById(R.id.video_item_root);
        itemLayout = itemView.findViewById(R.id.video_item_layout);
        rippleView = itemLayout;
        contentView = itemView.findViewById(R.id.video_item_content);
        infoLayout = itemView.findViewById(R.id.video_item_info);
        channelView = itemView.findViewById(R.id.video_item_channel);
        channelButton = channelView;
        playButton = itemView.findViewById(R.id.video_item_play);
        commentButton = itemView.findViewById(R.id.video_item_comment);
        likeView = itemView.findViewById(R.id.video_item_like);
        nickText = (TextView) itemView.findViewById(R.id.video_item_nick);
        descriptionView = (TextView) itemView.findViewById(R.id.video_item_description);
        playCountText = (TextView) itemView.findViewById(R.id.video_item_play_count);
        commentCountText = (TextView) itemView.findViewById(R.id.video_item_comment_count);
    }
}
