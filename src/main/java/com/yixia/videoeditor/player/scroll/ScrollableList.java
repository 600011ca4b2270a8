package com.yixia.videoeditor.player.scroll;

import android.view.View;

/**
 * A scrolling list whose rows on screen can be read by their place from the top.
 */
public interface ScrollableList {

    View getChildAt(int index);
}
