package com.yixia.videoeditor.cachevideo.ui.listener;

import android.view.View;

import com.yixia.videoeditor.cachevideo.holder.CacheVideoPlayHolder;

/**
 * The cached-videos list's tap on a row's cache state; the row sets the position and state view
 * it binds before the tap.
 */
public abstract class CacheVideoClickListener implements View.OnClickListener {

    public int position;
    public CacheVideoPlayHolder playHolder;

    /** The listener for one row: a tap points this listener at that row, then acts on it. */
    public View.OnClickListener forRow(final int rowPosition, final CacheVideoPlayHolder rowHolder) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                position = rowPosition;
                playHolder = rowHolder;
                CacheVideoClickListener.this.onClick(v);
            }
        };
    }
}
