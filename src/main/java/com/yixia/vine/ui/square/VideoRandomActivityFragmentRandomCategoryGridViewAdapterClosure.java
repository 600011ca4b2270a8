package com.yixia.vine.ui.square;

import android.view.View;

import com.yixia.vine.po.POChannel;

/**
 * Tapping a grid cell jumps playback to that position.
 */
class VideoRandomActivityFragmentRandomCategoryGridViewAdapterClosure implements View.OnClickListener {
    private final POChannel channel;
    final VideoRandomActivity.FragmentRandomCategory.GridViewAdapter adapter;
    private final int position;

    VideoRandomActivityFragmentRandomCategoryGridViewAdapterClosure(VideoRandomActivity.FragmentRandomCategory.GridViewAdapter gridViewAdapter, int i, POChannel pOChannel) {
        this.adapter = gridViewAdapter;
        this.position = i;
        this.channel = pOChannel;
    }

    @Override
    public void onClick(View v) {
        // currentPosition is set before changeItem, so the prefetch in onPrepared targets the item
        // after the one tapped.
        this.adapter.category.currentPosition = this.position;
        this.adapter.category.changeItem(this.channel, this.adapter.category.holder, this.position, true);
        this.adapter.category.loadNextPage(this.position);
        this.adapter.category.smoothScrollTo(this.position);
    }
}
