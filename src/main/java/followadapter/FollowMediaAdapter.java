package followadapter;

import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import card.CardItemFactory;
import videoadapter.VideoPlayAdapter;

/**
 * The follow page's videos: each row the day video card, playing in the list as it comes into
 * view; the source is the page's report source.
 */
public class FollowMediaAdapter extends VideoPlayAdapter {

    public final int source;

    public FollowMediaAdapter(Lifecycle lifecycle, int source) {
        super(lifecycle);
        this.source = source;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        CardItemFactory.Builder builder = new CardItemFactory.Builder(parent);
        CardItemFactory.bindAdapter(builder.view, this);
        return builder.setViewType(itemType).setAutoPlay(true).view;
    }
}
