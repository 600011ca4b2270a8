package com.yixia.videoeditor.detail.callback.listener;

/**
 * A tap on a row's user (avatar or name): the row's position.
 */
public interface OnUserClickListener {
    void onClick(int position);
}
