package com.yixia.videoeditor.videoplay.holder;

import android.view.View;
import android.widget.ImageView;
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
    // The names the category renders use: the same views, and a few more of the row.
    public View container;
    public View containerView;
    public View rippleLayout;
    public View bottomLayout;
    public View clickArea;
    public View itemButton;
    public View playerView;
    public View playView;
    public View followButton;
    public View clickHandlerView;
    public View channelActionView;
    public View adButton;
    public View actionView;
    public View shareButton;
    public View shareView;
    public View headerView;
    public View coverView;
    public View divider;
    public View topicView;
    public View hintView;
    public View placeholderView;
    public View spaceView;
    public ImageView likeIcon;
    public ImageView countIconView;
    public TextView nicknameText;
    public TextView commentCountView;
    public TextView likeCountText;
    public TextView stateView;
    public TextView hintTextView;
    public TextView actionTipView;
    public TextView actionCountView;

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
        container = rootLayout;
        containerView = rootLayout;
        rippleLayout = itemLayout;
        bottomLayout = infoLayout;
        clickArea = contentView;
        itemButton = contentView;
        playerView = playButton;
        playView = playButton;
        followButton = playButton;
        clickHandlerView = channelView;
        channelActionView = channelView;
        adButton = descriptionView;
        actionView = descriptionView;
        shareButton = descriptionView;
        nicknameText = nickText;
        commentCountView = commentCountText;
        likeIcon = (ImageView) likeView;
        countIconView = likeIcon;
        shareView = itemView.findViewById(R.id.video_item_share);
        headerView = itemView.findViewById(R.id.video_item_header);
        coverView = itemView.findViewById(R.id.video_cover);
        divider = itemView.findViewById(R.id.video_item_divider);
        topicView = itemView.findViewById(R.id.video_item_topic);
        hintView = itemView.findViewById(R.id.video_item_hint);
        hintTextView = (TextView) itemView.findViewById(R.id.video_item_hint_text);
        placeholderView = itemView.findViewById(R.id.video_item_space);
        spaceView = placeholderView;
        likeCountText = (TextView) itemView.findViewById(R.id.video_item_like_count);
        stateView = likeCountText;
        actionTipView = (TextView) itemView.findViewById(R.id.video_item_action_tip);
        actionCountView = (TextView) itemView.findViewById(R.id.video_item_action_count);
    }
}
