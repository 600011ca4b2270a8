package feed.card;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The holder every feed card extends: one row of a feed list.
 */
public abstract class FeedItemHolder extends RecyclerView.ViewHolder {

    public FeedItemHolder(@NonNull View itemView, int ignored) {
        super(itemView);
    }
}
