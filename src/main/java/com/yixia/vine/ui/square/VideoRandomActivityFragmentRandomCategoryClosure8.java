package com.yixia.vine.ui.square;

import android.view.View;
import com.yixia.vine.ui.feed.FragmentVideoList;
import com.yixia.vine.utils.HttpRequest;

/**
 * Mirrors download progress onto the holder's bar. Its needCancel always returns false, so the
 * download is never cancelled from here.
 */
class VideoRandomActivityFragmentRandomCategoryClosure8 implements HttpRequest.OnReceiveProgress {
    final VideoRandomActivity.FragmentRandomCategory category;
    private final FragmentVideoList.ViewHolder holder;

    VideoRandomActivityFragmentRandomCategoryClosure8(VideoRandomActivity.FragmentRandomCategory fragmentRandomCategory, FragmentVideoList.ViewHolder viewHolder) {
        this.category = fragmentRandomCategory;
        this.holder = viewHolder;
    }

    @Override
    public void onStopProgress(int progress) {
    }

    @Override
    public void onProgress(int progress) {
        // Skipped when the fragment is detached or the holder has no progress bar.
        if (this.category.isAdded() && this.holder.videoProgressbar != null) {
            if (this.holder.onlineProgressBar != null) {
                this.holder.onlineProgressBar.setVisibility(View.GONE);
            }
            if (this.holder.videoManual != null) {
                this.holder.videoManual.setVisibility(View.GONE);
            }
            // -1 and 100 are both treated as finished and hide the bar. Any other value shows the
            // bar with that progress.
            if (progress == -1 || progress == 100) {
                this.holder.videoProgressbar.setVisibility(View.GONE);
            } else {
                this.holder.videoProgressbar.setVisibility(View.VISIBLE);
                this.holder.videoProgressbar.setProgressEx(progress);
            }
        }
    }

    @Override
    public boolean needCancel() {
        return false;
    }
}
