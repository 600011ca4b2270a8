package feed.card;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ad.paster.FeedItem;
import adapter.FeedItemListener;
import com.yixia.module.common.bean.ContentMediaVideoBean;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

/**
 * The holder every feed card extends: one row of a feed list, bound to its feed item.
 */
public abstract class FeedItemHolder extends RecyclerView.ViewHolder {
    /** The video of the bound item, set by the cards that show one. */
    public ContentMediaVideoBean videoBean;
    public FeedItemListener listener;
    /** The requests the card's clicks start, held for the card's host (none set: not held). */
    public CompositeDisposable host;

    public FeedItemHolder(@NonNull View itemView, int ignored) {
        super(itemView);
    }

    public void setListener(FeedItemListener listener) {
        this.listener = listener;
    }

    /** A tap on the card or one of its views, handed to the listener (none: dropped). */
    public void dispatchItemClick(int position, RecyclerView.ViewHolder holder, View view) {
        if (listener != null) {
            listener.onItemChildClick(position, holder, view);
        }
    }

    public void bind(@NonNull FeedItem data, int position, @NonNull List<Object> payloads) {
    }
}
