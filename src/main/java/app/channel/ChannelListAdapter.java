/*
 * Builds small feed card holders for a channel list; apart from the card type it matches the grid
 * adapter.
 */
package app.channel;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import adapter.BaseChannelAdapter;

import feed.card.FeedCardSmallHolder;

public class ChannelListAdapter extends BaseChannelAdapter {
    public final String channelId;

    public ChannelListAdapter(String channelId) {
        super(0);
        this.channelId = channelId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        FeedCardSmallHolder.Builder builder = new FeedCardSmallHolder.Builder(parent);
        // Routes card taps to the inherited onItemClick so the base adapter handles item clicks.
        builder.holder.setListener(this::onItemClick);
        return builder.holder;
    }
}
