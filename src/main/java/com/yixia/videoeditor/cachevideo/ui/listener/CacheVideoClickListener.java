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
}
