package adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import feed.card.FeedCardSmallHolder;

/** The search's video results as small feed cards; the keyword is the one they were found by. */
public class VideoListAdapter extends BaseChannelAdapter {

    public String keyword;

    public VideoListAdapter(int i) {
        super(i);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        FeedCardSmallHolder.Builder builder = new FeedCardSmallHolder.Builder(parent);
        builder.holder.setListener(this::onItemClick);
        return builder.holder;
    }
}
