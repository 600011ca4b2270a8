package com.yixia.videoeditor.home.holder;

import android.view.View;

/**
 * A feed row's views that take a colour while the row's picture loads (FeedUtils.setItemViewColor).
 */
public class FeedViewHolder {
    public View itemBackground;
    public View videoBackground;
}
