package tv.garvoza.base.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A list adapter over items: a subclass makes and binds its item holders, taps on a holder reach
 * the OnItemClickListener, and binding the last item asks the OnLoadMoreListener for more while
 * loading is allowed.
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<T> items = new ArrayList<>();
    protected RecyclerView recyclerView;
    protected OnItemClickListener onItemClickListener;
    protected OnLoadMoreListener onLoadMoreListener;
    private boolean canLoading;

    public abstract VH onCreateItemViewHolder(ViewGroup parent);

    public abstract void onBindItemViewHolder(VH holder, int position);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateItemViewHolder(parent);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindItemViewHolder((VH) holder, position);
        if (canLoading && onLoadMoreListener != null && position == getItemCount() - 1) {
            canLoading = false;
            onLoadMoreListener.onLoadMore();
        }
    }

    @Override
    public int getItemCount() {
        return size();
    }

    public int size() {
        return items.size();
    }

    public T getItem(int position) {
        if (position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    public List<T> getItems() {
        return items;
    }

    public void addAll(Collection<T> list) {
        if (list != null) {
            items.addAll(list);
        }
    }

    public void clear() {
        items.clear();
    }

    public void setCanLoading(boolean canLoading) {
        this.canLoading = canLoading;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setOnItemClickListener(RecyclerView recyclerView, OnItemClickListener onItemClickListener) {
        this.recyclerView = recyclerView;
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Reports a tap on holder's view v with the holder's adapter position.
     */
    protected void onItemClick(RecyclerView.ViewHolder holder, View v) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(v, holder.getAdapterPosition());
        }
    }

    /**
     * Holder for a ready-made view that needs no binding.
     */
    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        public SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }
}
