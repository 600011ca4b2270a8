package com.yixia.videoeditor.category.ui.singlelist.manager;

import android.view.View;

import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.videoplay.ChannelPlayClickListener;
import com.yixia.videoeditor.videoplay.callback.ListDataProvider;

/**
 * The host of a list of videos: the video at a row, the click listener of the rows' views (the
 * row position is in the view's tag), and the listeners that keep one video playing at a time.
 */
public interface ChannelListHelper extends ListManager {

    POChannel getChannel(int position);

    View.OnClickListener getItemClickListener();

    ListDataProvider getDataProvider();

    ChannelPlayClickListener.OnPositionChangedListener getPositionListener();
}
