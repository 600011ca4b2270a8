package com.yixia.videoeditor.detail.callback.listener;

/**
 * A long press on a reply row: the row's position.
 */
public interface OnCommentLongClickListener {
    void onClick(int position);
}
