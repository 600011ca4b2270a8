package com.yixia.vine.ui.square;

import android.media.MediaPlayer;
import android.view.View;

import com.yixia.vine.po.POChannel;
import com.yixia.vine.ui.feed.FragmentVideoList;
import com.yixia.vine.ui.helper.VideoDownloadHelper;
import com.yixia.vine.utils.NetworkUtils;

/**
 * Runs when the player is prepared: it starts playback, prefetches the next item on Wi-Fi, and
 * starts polling to hide the cover.
 */
class VideoRandomActivityFragmentRandomCategoryClosure6 implements MediaPlayer.OnPreparedListener {
    final VideoRandomActivity.FragmentRandomCategory category;
    private final FragmentVideoList.ViewHolder holder1;
    private final int playPosition;

    VideoRandomActivityFragmentRandomCategoryClosure6(VideoRandomActivity.FragmentRandomCategory fragmentRandomCategory, FragmentVideoList.ViewHolder viewHolder, int i) {
        this.category = fragmentRandomCategory;
        this.holder1 = viewHolder;
        this.playPosition = i;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Does nothing if the fragment is detached or hidden, so a late callback cannot start
        // playback that nobody sees.
        if (this.category.isAdded() && this.category.getUserVisibleHint()) {
            if (this.holder1.onlineProgressBar != null) {
                this.holder1.onlineProgressBar.setVisibility(View.GONE);
            }
            if (this.holder1.videoManual != null) {
                this.holder1.videoManual.setVisibility(View.GONE);
            }
            this.holder1.videoView.start();
            // Prefetches only on Wi-Fi and only when a next item exists. For example, with
            // currentPosition 4 the list needs at least 6 entries.
            if (NetworkUtils.isWifiAvailable(this.category.getApplicationContext()) && this.category.mList != null && this.category.currentPosition + 1 < this.category.mList.size()) {
                POChannel channel2 = this.category.mList.get(this.category.currentPosition + 1);
                // Only clips of 15 or shorter are prefetched. Longer ones are opened as a stream
                // in the click handler instead.
                if (channel2.ext_length <= 15) {
                    this.category.mDownloadTask = VideoDownloadHelper.downloadVideo(channel2.getUrl(), channel2.scid, null, null);
                }
            }
            // A new handler is made on every prepare. Its first check runs after 100 ms.
            new VideoRandomActivity$FragmentRandomCategory$6$1(this, this.playPosition).sendEmptyMessageDelayed(this.playPosition, 100);
        }
    }
}
