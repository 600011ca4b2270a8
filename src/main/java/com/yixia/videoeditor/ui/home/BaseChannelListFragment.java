package com.yixia.videoeditor.ui.home;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.po.POChannel;

import java.util.List;

/**
 * A waterfall channel list under a title bar (back, title, a right button), paged by page and
 * pageSize: loadChannels gives one page, bindItem dresses a row with its column (0 left),
 * onListLoaded follows each load; hasLoaded says the last load brought rows. Built on
 * {@link WaterFallListFragment}; after a load the next one continues the list.
 */
public abstract class BaseChannelListFragment extends WaterFallListFragment {

    protected int pageSize = 20;
    protected boolean hasLoaded;
    protected View backButton;
    protected TextView titleText;
    protected TextView allVideosButton;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        backButton = view.findViewById(R.id.titleLeft);
        titleText = (TextView) view.findViewById(R.id.titleText);
        allVideosButton = (TextView) view.findViewById(R.id.titleRight);
    }

    protected abstract List<POChannel> loadChannels(int offset, int count) throws Exception;

    protected abstract void bindItem(int index, int position, ChannelViewHolder holder);

    @Override
    protected List<POChannel> loadList(int refresh, int cursor) throws Exception {
        return loadChannels((cursor - 1) * pageSize, pageSize);
    }

    @Override
    protected void onBindItem(int position, int viewType, ChannelViewHolder holder) {
        bindItem(position, position % 2, holder);
    }

    @Override
    protected void onLoadFinished(List<POChannel> data) {
        super.onLoadFinished(data);
        hasLoaded = data != null && !data.isEmpty();
        isRefresh = false;
        onListLoaded(data);
    }

    protected void onListLoaded(List<POChannel> channels) {
    }
}
