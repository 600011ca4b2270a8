package com.yixia.videoeditor.category.ui.singlelist.manager;

import android.view.View;

import com.yixia.videoeditor.cachevideo.ui.listener.CacheVideoClickListener;
import com.yixia.videoeditor.po.POChannel;

import java.util.List;

/** The cached-videos list: its videos with their download state and the rows' listeners. */
public interface CacheListManager extends ListManager {

    List<POChannel> getChannelList();

    View.OnClickListener getClickListener();

    View.OnTouchListener getTouchListener();

    /** The tap on a row's download state (start, pause, pick in edit mode). */
    CacheVideoClickListener getCacheClickListener();
}
