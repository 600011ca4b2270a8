package mediaadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ad.paster.FeedItem;
import app.feed.binding.NightVideoCardBinding;
import com.yixia.module.common.bean.ContentMediaVideoBean;
import com.yixia.module.video.core.media.DefaultPlayer;
import feed.card.FeedItemHolder;
import ui.ClickListener;
import videoadapter.VideoPlayAdapter;

/**
 * The videos of one followed user on the dark follow page: each row a night video card that plays
 * in the list.
 */
public class UserMediaAdapter extends VideoPlayAdapter {

    public UserMediaAdapter(Lifecycle lifecycle) {
        super(lifecycle);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        NightCardHolder holder = new NightCardHolder(NightVideoCardBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        holder.setListener(this::onItemClick);
        return holder;
    }

    /**
     * The night video card: the video's text and its player; taps on the play cover, comment,
     * share and the video go to the page, by the tapped view's id.
     */
    public static class NightCardHolder extends FeedItemHolder {
        public final NightVideoCardBinding binding;

        public NightCardHolder(NightVideoCardBinding binding) {
            super(binding.getRoot(), 0);
            this.binding = binding;
            ClickListener click = new ClickListener() {
                @Override
                public void onViewClick(View v) {
                    dispatchItemClick(0, NightCardHolder.this, v);
                }
            };
            binding.playCoverButton.setOnClickListener(click);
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
            if (payloads.contains(VideoPlayAdapter.PAYLOAD_PLAY) || payloads.contains(VideoPlayAdapter.PAYLOAD_FORCE_PLAY)) {
                if (videoBean != null) {
                    player.setContext(itemView.getContext());
                    player.play();
                }
                return;
            }
            if (!(data.getContent() instanceof ContentMediaVideoBean)) {
                return;
            }
            videoBean = (ContentMediaVideoBean) data.getContent();
            binding.textView.setText(videoBean.getMediaInfo() == null ? null : videoBean.getMediaInfo().getDescription());
            binding.videoWidget.setPosition(position);
            binding.videoWidget.setMedia(videoBean);
            player.setDataSource(videoBean.getMediaId(), videoBean.getVideoInfo());
        }
    }
}
