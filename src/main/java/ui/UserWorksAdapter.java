package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ad.paster.FeedItem;
import adapter.BaseChannelAdapter;
import app.binding.ItemUserWorksBinding;
import com.yixia.module.common.bean.ContentMediaVideoBean;
import feed.card.FeedItemHolder;

/**
 * A user's works in the profile's grid: the cover opens the video; on one's own page (self mode)
 * each work has a more button, handed to the item action listener.
 */
public class UserWorksAdapter extends BaseChannelAdapter {
    public boolean selfMode;
    public OnItemClickListener itemActionListener;

    public UserWorksAdapter(int i) {
        super(i);
    }

    public void setSelfMode(boolean selfMode) {
        this.selfMode = selfMode;
        notifyDataSetChanged();
    }

    public void setItemActionListener(@Nullable RecyclerView recyclerView, @Nullable OnItemClickListener listener) {
        itemActionListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        WorksHolder holder = new WorksHolder(ItemUserWorksBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        holder.itemView.setOnClickListener(v -> onItemClick(0, holder, v));
        holder.moreButton.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (itemActionListener != null && position != RecyclerView.NO_POSITION) {
                itemActionListener.onItemClick(0, v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindHolder(@NonNull FeedItemHolder holder, int adapterPosition, int position, @NonNull List<Object> payloads) {
        super.onBindHolder(holder, adapterPosition, position, payloads);
        ((WorksHolder) holder).moreButton.setVisibility(selfMode ? View.VISIBLE : View.GONE);
    }

    public static class WorksHolder extends FeedItemHolder {
        public final ItemUserWorksBinding binding;
        public final View moreButton;

        public WorksHolder(ItemUserWorksBinding binding) {
            super(binding.getRoot(), 0);
            this.binding = binding;
            moreButton = binding.getRoot().findViewById(com.yixia.library.R.id.btn_more);
        }

        @Override
        public void bind(@NonNull FeedItem data, int position, @NonNull List<Object> payloads) {
            if (!(data.getContent() instanceof ContentMediaVideoBean)) {
                return;
            }
            videoBean = (ContentMediaVideoBean) data.getContent();
            if (videoBean.getCover() != null) {
                binding.ivCover.setImageURI(videoBean.getCover().getThumbUrl());
            }
            // 共享元素名称
            ViewCompat.setTransitionName(binding.ivCover, "share_video_" + videoBean.getMediaId());
        }
    }
}
