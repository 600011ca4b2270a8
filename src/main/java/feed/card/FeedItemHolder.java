package feed.card;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ad.paster.FeedItem;

/**
 * The holder every feed card extends: one row of a feed list, bound to its feed item.
 */
public abstract class FeedItemHolder extends RecyclerView.ViewHolder {

    public FeedItemHolder(@NonNull View itemView, int ignored) {
        super(itemView);
    }

    public void bind(@NonNull FeedItem data, int position, @NonNull List<Object> payloads) {
    }
}
