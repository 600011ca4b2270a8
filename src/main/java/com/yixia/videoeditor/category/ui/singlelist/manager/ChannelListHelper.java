package com.yixia.videoeditor.category.ui.singlelist.manager;

import android.view.View;

import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.videoplay.ChannelPlayClickListener;
import com.yixia.videoeditor.videoplay.callback.ListDataProvider;

/**
 * The host of a list of videos: the video at a row, the click listener of the rows' views (the
 * row position is in the view's tag), and the listeners that keep one video playing at a time.
 */
public interface ChannelListHelper extends ClickableListManager {

    POChannel getChannel(int position);

    View.OnClickListener getItemClickListener();

    ListDataProvider getDataProvider();

    ChannelPlayClickListener.OnPositionChangedListener getPositionListener();

    // The names the renders call: the same click listener, player callback and play listener.

    @Override
    default View.OnClickListener getClickListener() {
        return getItemClickListener();
    }

    @Override
    default ListDataProvider getPlayerListCallback() {
        return getDataProvider();
    }

    @Override
    default ChannelPlayClickListener.OnPositionChangedListener getPlaySource() {
        return getPositionListener();
    }

    @Override
    default boolean isShowDebugInfo() {
        return false;
    }
}
