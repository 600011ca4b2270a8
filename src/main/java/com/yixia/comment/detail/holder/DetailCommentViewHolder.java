package com.yixia.comment.detail.holder;

import android.view.ViewGroup;

import com.yixia.comment.common.holder.CommentViewHolder;

/** A comment row of the detail page's list. */
public class DetailCommentViewHolder extends CommentViewHolder {

    public DetailCommentViewHolder(ViewGroup parent) {
        super(parent);
    }
}
