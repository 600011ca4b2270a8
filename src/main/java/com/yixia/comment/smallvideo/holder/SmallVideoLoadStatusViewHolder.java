package com.yixia.comment.smallvideo.holder;

import android.view.ViewGroup;

import com.yixia.comment.common.holder.LoadStatusViewHolder;

/**
 * The end row of the small-video comment list: the common status row (loading, no more, failed).
 */
public class SmallVideoLoadStatusViewHolder extends LoadStatusViewHolder {

    public SmallVideoLoadStatusViewHolder(ViewGroup parent) {
        super(parent);
    }
}
