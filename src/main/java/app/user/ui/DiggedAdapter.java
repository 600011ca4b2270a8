package app.user.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ad.paster.FeedItem;
import adapter.BaseChannelAdapter;
import app.binding.UserFavoritesItemBinding;
import app.share3.CountFormatter;
import com.yixia.module.common.bean.ContentMediaVideoBean;
import feed.card.FeedItemHolder;
import ui.ClickListener;

/**
 * The videos a user liked or favourited, in the profile's two-column grid: cover, title, author
 * and like count; a tap opens the video.
 */
public class DiggedAdapter extends BaseChannelAdapter {

    public DiggedAdapter(int i) {
        super(i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        DiggedHolder holder = new DiggedHolder(UserFavoritesItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        holder.setListener(this::onItemClick);
        return holder;
    }

    public static class DiggedHolder extends FeedItemHolder {
        public final UserFavoritesItemBinding binding;

        public DiggedHolder(UserFavoritesItemBinding binding) {
            super(binding.getRoot(), 0);
            this.binding = binding;
            itemView.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View v) {
                    dispatchItemClick(0, DiggedHolder.this, v);
                }
            });
        }

        @Override
        public void bind(@NonNull FeedItem data, int position, @NonNull List<Object> payloads) {
            if (!(data.getContent() instanceof ContentMediaVideoBean)) {
                return;
            }
            videoBean = (ContentMediaVideoBean) data.getContent();
            if (videoBean.getCover() != null) {
                binding.cover.setImageURI(videoBean.getCover().getThumbUrl());
            }
            binding.titleText.setText(videoBean.getMediaInfo() == null ? null : videoBean.getMediaInfo().getTitle());
            if (videoBean.getUser() != null) {
                binding.nameText.setText(videoBean.getUser().getNickName());
                if (videoBean.getUser().getAvatar() != null) {
                    binding.avatar.setImageURI(videoBean.getUser().getAvatar().getUrl());
                }
            }
            binding.praiseButton.setText(CountFormatter.format(videoBean.getStats() == null ? 0L : videoBean.getStats().getLikeCount()));
            // 共享元素名称
            ViewCompat.setTransitionName(binding.cover, "share_video_" + videoBean.getMediaId());
        }
    }
}
