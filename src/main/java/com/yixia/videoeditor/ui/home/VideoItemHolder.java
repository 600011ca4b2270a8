package com.yixia.videoeditor.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.ui.view.MediaView1;

/**
 * The video part of a list row (layout video_item_play): the player with its cover, mask, pause
 * overlay, controls and "next video" countdown, and the text lines under it (description, time,
 * topic). VideoItemViewHolder owns one and plays through it.
 */
public class VideoItemHolder {

    public View itemView;
    public MediaView1 mediaView;
    public View coverLayout;
    public View maskView;
    public View pauseOverlay;
    public View playStateView;
    public View controlsLayout;
    public View progressLayout;
    public SeekBar seekBar;
    public TextView timeText;
    public ImageView playIcon;
    public View nextLayout;
    public TextView nextButton;
    public View headerLayout;
    public View titleLayout;
    public TextView nicknameView;
    public TextView timeView;
    public View forwardLayout;
    public View topicLayout;
    public TextView topicView;
    public View hotTopicView;
    public View shareButton;
    public View moreButton;
    /** The author's head, the video's label and badge over the cover; null in layouts without them. */
    public View headView;
    public View labelView;
    public View badgeView;
    /** The row's action bar; null in layouts without one. */
    public View actionLayout;
    /** The hot cards' cover picture in its square container, the tip over it, the loading mark and the placeholder; null in other layouts. */
    public SimpleDraweeView coverImage;
    public View coverContainer;
    public View tipContainer;
    public View loadingIndicator;
    public View placeholder;

    public VideoItemHolder(View view) {
        itemView = view;
        mediaView = (MediaView1) view.findViewById(R.id.media_view);
        coverLayout = view.findViewById(R.id.video_cover_layout);
        maskView = view.findViewById(R.id.video_mask);
        pauseOverlay = view.findViewById(R.id.video_pause_overlay);
        playStateView = view.findViewById(R.id.video_play_state);
        controlsLayout = view.findViewById(R.id.video_controls_layout);
        progressLayout = view.findViewById(R.id.video_progress_layout);
        seekBar = (SeekBar) view.findViewById(R.id.video_seekbar);
        timeText = (TextView) view.findViewById(R.id.video_time_text);
        playIcon = (ImageView) view.findViewById(R.id.video_play_icon);
        nextLayout = view.findViewById(R.id.video_next_layout);
        nextButton = (TextView) view.findViewById(R.id.video_next_button);
        headerLayout = view.findViewById(R.id.video_header_layout);
        titleLayout = view.findViewById(R.id.video_title_layout);
        nicknameView = (TextView) view.findViewById(R.id.video_des);
        timeView = (TextView) view.findViewById(R.id.time);
        forwardLayout = view.findViewById(R.id.video_forward_layout);
        topicLayout = view.findViewById(R.id.topic_layout);
        topicView = (TextView) view.findViewById(R.id.video_topic);
        hotTopicView = view.findViewById(R.id.video_hot_topic);
        shareButton = view.findViewById(R.id.video_share);
        moreButton = view.findViewById(R.id.video_more);
        actionLayout = view.findViewById(R.id.video_action_layout);
        headView = view.findViewById(R.id.video_head);
        labelView = view.findViewById(R.id.video_label);
        badgeView = view.findViewById(R.id.video_badge);
        coverImage = (SimpleDraweeView) view.findViewById(R.id.video_cover_image);
        coverContainer = view.findViewById(R.id.video_cover_container);
        tipContainer = view.findViewById(R.id.video_tip_container);
        loadingIndicator = view.findViewById(R.id.video_loading);
        placeholder = view.findViewById(R.id.video_placeholder);
    }

    /** The cover shows over the player while the row is not playing. */
    public void setCoverVisible(boolean visible) {
        coverLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** The play button in the middle of the cover. */
    public void showPlayButton(boolean visible) {
        playStateView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Readies the row for its first play: the mask goes, the cover stays until the video draws. */
    public void prepareVideo() {
        maskView.setVisibility(View.INVISIBLE);
        setCoverVisible(true);
    }
}
