package com.yixia.recycler.wrapper;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.yixia.recycler.itemdata.BaseItemData;
import com.yixia.recycler.loadmore.LoadMoreListener;

import java.util.List;

/**
 * Wraps an adapter and asks for the next page once an item within the load-more offset of the
 * end is bound.
 */
public class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> mInner;
    private int mLoadMoreOffset;
    private LoadMoreListener mLoadMoreListener;
    private int mLoadMoreRequestedCount = -1;

    @SuppressWarnings("unchecked")
    public ItemAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> inner) {
        mInner = (RecyclerView.Adapter<RecyclerView.ViewHolder>) inner;
        mInner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                mLoadMoreRequestedCount = -1;
                notifyDataSetChanged();
            }

            // a diffed update of the wrapped adapter reaches the list too
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyItemMoved(fromPosition, toPosition);
            }
        });
    }

    /** Gives the rows to the wrapped adapter, when it holds item data. */
    public void setData(List<? extends BaseItemData> data) {
        Object inner = mInner;
        if (inner instanceof ItemDataSource) {
            ((ItemDataSource) inner).setData(data);
        }
    }

    public void setLoadMoreOffset(int count) {
        mLoadMoreOffset = count;
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return mInner.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        mInner.onBindViewHolder(holder, position);
        if (mLoadMoreListener != null && position >= getItemCount() - 1 - mLoadMoreOffset
                && getItemCount() != mLoadMoreRequestedCount) {
            mLoadMoreRequestedCount = getItemCount();
            mLoadMoreListener.onLoadMore();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return mInner.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return mInner.getItemCount();
    }
}
