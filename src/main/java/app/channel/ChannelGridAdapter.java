/*
 * Builds video feed card holders for a channel grid, wiring each holder's clicks to the inherited
 * item-click handler.
 */
package app.channel;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import adapter.BaseChannelAdapter;

import feed.card.FeedCardVideoHolder;

public class ChannelGridAdapter extends BaseChannelAdapter {
    public final String channelId;

    public ChannelGridAdapter(String channelId) {
        super(0);
        this.channelId = channelId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        FeedCardVideoHolder.Builder builder = new FeedCardVideoHolder.Builder(parent);
        // Without this listener, taps on a card would not reach onItemClick.
        builder.holder.setListener(this::onItemClick);
        return builder.holder;
    }
}
