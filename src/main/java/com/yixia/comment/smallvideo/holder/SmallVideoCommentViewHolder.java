package com.yixia.comment.smallvideo.holder;

import android.view.ViewGroup;

import com.yixia.comment.common.holder.CommentViewHolder;

/**
 * A comment row of the small-video comment list: the common comment row (writer, text, likes).
 */
public class SmallVideoCommentViewHolder extends CommentViewHolder {

    public SmallVideoCommentViewHolder(ViewGroup parent) {
        super(parent);
    }
}
