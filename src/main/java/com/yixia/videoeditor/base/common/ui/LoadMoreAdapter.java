package com.yixia.videoeditor.base.common.ui;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yixia.videoeditor.base.common.ui.loadmore.OnLoadMoreListener;

/**
 * Wraps a list's adapter and adds, while enabled, one footer row after its rows: the loading
 * footer while more pages are there (coming on screen it asks the listener for the next page), or
 * the "no more" footer. Positions of the rows are the wrapped adapter's.
 */
public class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_FOOTER_MORE = Integer.MAX_VALUE - 1;
    private static final int TYPE_FOOTER_END = Integer.MAX_VALUE - 2;

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private boolean footerEnabled = true;
    private boolean hasMore = true;
    private int moreLayout;
    private int endLayout;
    private OnLoadMoreListener onLoadMoreListener;

    @SuppressWarnings("unchecked")
    public LoadMoreAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        this.adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) adapter;
    }

    public void setFooterLayouts(int moreLayout, int endLayout) {
        this.moreLayout = moreLayout;
        this.endLayout = endLayout;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    public boolean isFooterEnabled() {
        return footerEnabled;
    }

    public void setFooterEnabled(boolean enabled) {
        if (enabled == footerEnabled) {
            return;
        }
        footerEnabled = enabled;
        if (enabled) {
            notifyItemInserted(adapter.getItemCount());
        } else {
            notifyItemRemoved(adapter.getItemCount());
        }
    }

    public void setHasMore(boolean hasMore) {
        if (hasMore == this.hasMore) {
            return;
        }
        this.hasMore = hasMore;
        if (footerEnabled) {
            notifyItemChanged(adapter.getItemCount());
        }
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount() + (footerEnabled ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == adapter.getItemCount()) {
            return hasMore ? TYPE_FOOTER_MORE : TYPE_FOOTER_END;
        }
        return adapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER_MORE || viewType == TYPE_FOOTER_END) {
            View footer = LayoutInflater.from(parent.getContext())
                    .inflate(viewType == TYPE_FOOTER_MORE ? moreLayout : endLayout, parent, false);
            return new RecyclerView.ViewHolder(footer) {
            };
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < adapter.getItemCount()) {
            adapter.onBindViewHolder(holder, position);
        } else if (hasMore && onLoadMoreListener != null) {
            // Asked after the layout pass that binds the footer, since loading changes the list.
            holder.itemView.post(new Runnable() {
                @Override
                public void run() {
                    if (footerEnabled && hasMore && onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                }
            });
        }
    }
}
