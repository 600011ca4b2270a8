package adapter;

import androidx.annotation.NonNull;

import com.yixia.module.common.core.BaseUserAdapter;

import java.util.List;

import ad.paster.FeedItem;
import feed.card.FeedItemHolder;

/**
 * The adapter of a feed list: its rows are feed items, each shown by a feed card.
 */
public abstract class BaseChannelAdapter extends BaseUserAdapter<FeedItem, FeedItemHolder> {

    public BaseChannelAdapter(int i) {
        super(i);
    }

    @Override
    public void onBindHolder(@NonNull FeedItemHolder holder, int adapterPosition, int position, @NonNull List<Object> payloads) {
        holder.bind(getItem(position), position, payloads);
    }
}
