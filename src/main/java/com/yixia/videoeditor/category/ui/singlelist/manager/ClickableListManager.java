package com.yixia.videoeditor.category.ui.singlelist.manager;

import android.view.View;

import com.yixia.videoeditor.videoplay.ChannelPlayClickListener;
import com.yixia.videoeditor.videoplay.callback.ListDataProvider;

/**
 * A list's host that takes its rows' taps (the row position in the tapped view's tag) and hears
 * the row whose video starts; the renders name each member in more than one way.
 */
public interface ClickableListManager extends ListManager {

    View.OnClickListener getClickListener();

    ListDataProvider getPlayerListCallback();

    ChannelPlayClickListener.OnPositionChangedListener getPlaySource();

    /** Whether a row shows its video's id and tag ids. */
    boolean isShowDebugInfo();
}
