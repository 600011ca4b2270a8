package com.yixia.videoeditor.detail.callback.listener;

/**
 * A tap on a row's delete: the row's position.
 */
public interface OnDeleteClickListener {
    void onClick(int position);
}
