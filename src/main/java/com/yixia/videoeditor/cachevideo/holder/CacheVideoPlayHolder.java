package com.yixia.videoeditor.cachevideo.holder;

import android.view.View;
import android.widget.TextView;

import com.yixia.videoeditor.R;

/**
 * The cache state over a cached video's player: a text telling where its download stands (or
 * that it is picked for editing, or that the video has ended), on a view that takes the tap.
 */
public class CacheVideoPlayHolder {

    private final View clickView;
    private final TextView statusView;

    public CacheVideoPlayHolder(View itemView) {
        clickView = itemView.findViewById(R.id.cache_play_click);
        statusView = (TextView) itemView.findViewById(R.id.cache_play_status);
    }

    public View getClickView() {
        return clickView;
    }

    public void hideStatus() {
        clickView.setVisibility(View.GONE);
    }

    public void showEditMode() {
        show(statusView.getContext().getString(R.string.cachevideo_edit));
    }

    public void showVideoOver() {
        show(statusView.getContext().getString(R.string.cachevideo_over));
    }

    public void showNotDownloaded() {
        show(statusView.getContext().getString(R.string.cachevideo_not_cached));
    }

    public void showDownloading(int progress) {
        show(statusView.getContext().getString(R.string.cachevideo_downing, progress + "%"));
    }

    public void showWaiting(int progress) {
        show(statusView.getContext().getString(R.string.cachevideo_waiting));
    }

    public void showCompleted() {
        show(statusView.getContext().getString(R.string.cachevideo_already));
    }

    private void show(String status) {
        clickView.setVisibility(View.VISIBLE);
        statusView.setText(status);
    }
}
