package com.yixia.vine.ui.square;

import android.view.View;

import com.yixia.videoeditor.R;
import com.yixia.vine.po.POChannel;
import com.yixia.vine.ui.feed.FragmentVideoList;

/**
 * Click on the video area. It toggles pause and play, or starts loading when the player is idle.
 */
class VideoRandomActivityFragmentRandomCategoryClosure9 implements View.OnClickListener {
    private final POChannel channel;
    final VideoRandomActivity.FragmentRandomCategory category;
    private final FragmentVideoList.ViewHolder holder1;

    VideoRandomActivityFragmentRandomCategoryClosure9(VideoRandomActivity.FragmentRandomCategory fragmentRandomCategory, FragmentVideoList.ViewHolder viewHolder, POChannel pOChannel) {
        this.category = fragmentRandomCategory;
        this.holder1 = viewHolder;
        this.channel = pOChannel;
    }

    @Override
    public void onClick(View v) {
        // The pause check comes before the playing check, so a paused video resumes instead of
        // being opened again.
        if (this.holder1.videoView.isPause()) {
            this.holder1.videoView.start();
            if (this.holder1.videoManual != null) {
                this.holder1.videoManual.setVisibility(View.GONE);
            }
        } else if (this.holder1.videoView.isPlaying()) {
            this.holder1.videoView.pause();
            if (this.holder1.videoManual != null) {
                this.holder1.videoManual.setVisibility(View.VISIBLE);
            }
        } else if (this.channel != null && !this.channel.isRemove()) {
            // Clips longer than 15 are streamed directly. Shorter ones are downloaded first, which
            // matches the prefetch limit.
            if (this.channel.ext_length > 15) {
                if (this.holder1.onlineProgressBar != null) {
                    this.holder1.onlineProgressBar.setVisibility(View.VISIBLE);
                }
                this.holder1.videoView.openVideo(this.channel.getUrl());
                if (this.holder1.videoProgressbar != null) {
                    this.holder1.videoProgressbar.setVisibility(View.GONE);
                }
            } else {
                if (this.holder1.onlineProgressBar != null) {
                    this.holder1.onlineProgressBar.setVisibility(View.GONE);
                }
                this.holder1.videoView.downloadVideo(this.channel.getUrl(), true);
            }
        } else {
            this.holder1.videoBack.setImageResource(R.drawable.video_default_remove);
        }
    }
}
