package com.yixia.videoeditor.videoplay.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.log.ListItemData;
import com.yixia.videoeditor.commom.utils.DeviceUtils;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.po.POFeed;
import com.yixia.videoeditor.videoplay.controller.PlayerController;
import com.yixia.videoeditor.videoplay.videoplayer.MPVideoPlayer;

/**
 * The player part of a video row: the player (as wide as the screen, 375:211), the title and
 * description over or under it, and the views a tap on the video goes to.
 */
public class VideoPlayViewHolder {

    public MPVideoPlayer videoPlayer;
    public TextView titleView;
    public TextView descriptionView;
    public View moreView;
    public View playerClickView;
    public View topView;
    public View coverView;
    public TextView subtitleView;
    // The names the category renders use: the same views, and a few more of the row.
    public TextView titleText;
    public TextView subTitleView;
    public TextView detailView;
    public TextView recommendTextView;
    public View clickView;
    public View playView;
    public View playInfoView;
    public View optionView;
    public View actionView;
    public View tagView;
    public View contentView;
    public View userInfoView;
    public View playerLayout;
    public View videoLayout;
    public MPVideoPlayer videoView;
    public View extraView;
    public View topLayout;
    public View bottomLayout;
    public TextView relationLabel;
    private int position;

    public VideoPlayViewHolder(View itemView) {
        titleView = (TextView) itemView.findViewById(R.id.video_title);
        descriptionView = (TextView) itemView.findViewById(R.id.video_description);
        moreView = itemView.findViewById(R.id.video_more);
        playerClickView = itemView.findViewById(R.id.video_player_click);
        topView = itemView.findViewById(R.id.video_top);
        coverView = itemView.findViewById(R.id.video_cover);
        subtitleView = (TextView) itemView.findViewById(R.id.video_item_description);
        titleText = titleView;
        subTitleView = subtitleView;
        clickView = playerClickView;
        playView = playerClickView;
        playInfoView = playerClickView;
        optionView = moreView;
        detailView = (TextView) itemView.findViewById(R.id.video_detail);
        recommendTextView = (TextView) itemView.findViewById(R.id.video_recommend_text);
        actionView = itemView.findViewById(R.id.video_action);
        tagView = itemView.findViewById(R.id.video_tag);
        contentView = itemView.findViewById(R.id.video_content);
        userInfoView = itemView.findViewById(R.id.video_user_info);
        playerLayout = itemView.findViewById(R.id.video_player_layout);
        videoLayout = playerLayout;
        videoView = (MPVideoPlayer) itemView.findViewById(R.id.videoplayer);
        videoPlayer = videoView;
        extraView = tagView;
        topLayout = topView;
        bottomLayout = itemView.findViewById(R.id.video_item_info);
        relationLabel = (TextView) itemView.findViewById(R.id.video_relation_label);
    }

    public void initPlayer() {
        ViewGroup.LayoutParams params = videoPlayer.getLayoutParams();
        if (params != null) {
            params.width = DeviceUtils.getScreenWidth(videoPlayer.getContext());
            params.height = params.width * 211 / 375;
            videoPlayer.setLayoutParams(params);
        }
    }

    public void setController(PlayerController controller) {
        videoPlayer.setController(controller);
    }

    /** Again at the row it was last bound at. */
    public void bindChannel(POChannel channel) {
        bindChannel(channel, position);
    }

    public void bindChannel(POChannel channel, int position) {
        this.position = position;
        if (channel == null) {
            return;
        }
        videoPlayer.setUp(channel, null, position, MPVideoPlayer.PLAYER_NORMAL);
        if (titleView != null) {
            titleView.setText(StringUtils.isNotEmpty(channel.ftitle) ? channel.ftitle : channel.title);
        }
        if (descriptionView != null) {
            descriptionView.setText(channel.title);
        }
    }

    /** The title the list log knows the row by. */
    public void bindItem(ListItemData item) {
        if (titleView != null && StringUtils.isNotEmpty(item.getTitle())) {
            titleView.setText(item.getTitle());
        }
    }
}
