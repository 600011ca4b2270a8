package card;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.List;

import ad.paster.FeedItem;
import adapter.ListAdapter;
import app.feed.binding.VideoCardBinding;
import com.yixia.module.common.bean.ContentMediaVideoBean;
import com.yixia.module.video.core.media.DefaultPlayer;
import feed.card.FeedItemHolder;
import ui.ClickListener;
import videoadapter.VideoPlayAdapter;

/**
 * Makes the video card of a feed list that plays in the list: its author, its text and its player.
 * Taps on the author, the buttons and the video go to the adapter's item click, by the view's id.
 */
public class CardItemFactory {

    /** The adapter hears the taps of the card's views. */
    public static void bindAdapter(VideoCardHolder view, ListAdapter<?, ?> adapter) {
        view.setListener((position, holder, v) -> adapter.onItemClick(view.viewType, holder, v));
    }

    public static class Builder {
        public final VideoCardHolder view;

        public Builder(ViewGroup parent) {
            view = new VideoCardHolder(VideoCardBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        public Builder setViewType(int viewType) {
            view.viewType = viewType;
            return this;
        }

        /** Off: the card plays only when the list forces it (a tap), not as it scrolls to it. */
        public Builder setAutoPlay(boolean autoPlay) {
            view.autoPlay = autoPlay;
            return this;
        }
    }

    public static class VideoCardHolder extends FeedItemHolder {
        public final VideoCardBinding binding;
        public int viewType;
        public boolean autoPlay;

        public VideoCardHolder(VideoCardBinding binding) {
            super(binding.getRoot(), 0);
            this.binding = binding;
            ClickListener click = new ClickListener() {
                @Override
                public void onViewClick(View v) {
                    dispatchItemClick(getAdapterPosition(), VideoCardHolder.this, v);
                }
            };
            binding.ivAvatar.setOnClickListener(click);
            binding.tvName.setOnClickListener(click);
            binding.commentButton.setOnClickListener(click);
            binding.shareButton.setOnClickListener(click);
            binding.videoLayout.setOnClickListener(click);
        }

        @Override
        public void bind(@NonNull FeedItem data, int position, @NonNull List<Object> payloads) {
            DefaultPlayer player = binding.videoWidget.getMPlayer();
            if (payloads.contains(VideoPlayAdapter.PAYLOAD_STOP)) {
                player.pause();
                return;
            }
            boolean force = payloads.contains(VideoPlayAdapter.PAYLOAD_FORCE_PLAY);
            if (force || payloads.contains(VideoPlayAdapter.PAYLOAD_PLAY)) {
                if (videoBean != null && (force || autoPlay)) {
                    player.setContext(itemView.getContext());
                    player.play();
                }
                return;
            }
            if (!(data.getContent() instanceof ContentMediaVideoBean)) {
                return;
            }
            videoBean = (ContentMediaVideoBean) data.getContent();
            binding.tvName.setText(videoBean.getUser() == null ? null : videoBean.getUser().getNickName());
            binding.textView.setText(videoBean.getMediaInfo() == null ? null : videoBean.getMediaInfo().getTitle());
            binding.videoWidget.setPosition(position);
            binding.videoWidget.setMedia(videoBean);
            player.setDataSource(videoBean.getMediaId(), videoBean.getVideoInfo());
        }
    }
}
