package adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter of the app layer: holds the rows, and after them one footer row: the loading view
 * while more pages wait (binding it asks the load-more listener for the next page), or the
 * "no more" view once asked for. Subclasses create and bind the item holders.
 */
public abstract class ListAdapter<M, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_LOADING = -1001;
    public static final int TYPE_NO_MORE = -1002;

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnItemClickListener {
        void onItemClick(int viewType, View view, int position);
    }

    public final List<M> items = new ArrayList<>();
    public boolean hasMore;
    public boolean noMoreFooterVisible;
    public OnLoadMoreListener loadMoreListener;
    public OnItemClickListener itemClickListener;

    /** Binds the row of data position {@code position}; adapterPosition is its place in the list. */
    public abstract void onBindHolder(@NonNull VH holder, int adapterPosition, int position, @NonNull List<Object> payloads);

    public abstract RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType);

    /** The footer while more pages wait; null: none. */
    public View onCreateLoadingView(ViewGroup parent) {
        return null;
    }

    /** The footer after the last page; null: none. */
    public View onCreateNoMoreView(ViewGroup parent) {
        return null;
    }

    public int getDataViewType(int position) {
        return 0;
    }

    @Nullable
    public M getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public List<M> getItems() {
        return items;
    }

    public int getDataCount() {
        return items.size();
    }

    public void addAll(@Nullable List<M> list) {
        if (list != null) items.addAll(list);
    }

    public void removeAt(int position) {
        items.remove(position);
    }

    public void clear() {
        items.clear();
        noMoreFooterVisible = false;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setNoMoreFooterVisible(boolean visible) {
        noMoreFooterVisible = visible;
        notifyDataSetChanged();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /** Row clicks of recyclerView go to listener; a null listener stops them. */
    public void setOnItemClickListener(@Nullable RecyclerView recyclerView, @Nullable OnItemClickListener listener) {
        itemClickListener = listener;
    }

    private int footerType() {
        if (hasMore) return TYPE_LOADING;
        return noMoreFooterVisible ? TYPE_NO_MORE : 0;
    }

    @Override
    public int getItemCount() {
        return items.size() + (footerType() != 0 ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position < items.size() ? getDataViewType(position) : footerType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOADING || viewType == TYPE_NO_MORE) {
            View footer = viewType == TYPE_LOADING ? onCreateLoadingView(parent) : onCreateNoMoreView(parent);
            return new RecyclerView.ViewHolder(footer != null ? footer : new View(parent.getContext())) {
            };
        }
        return onCreateHolder(parent, viewType);
    }

    /** A holder's click: passed on with the holder's position to the item click listener. */
    public void onItemClick(int viewType, RecyclerView.ViewHolder holder, View view) {
        int position = holder.getAdapterPosition();
        if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
            itemClickListener.onItemClick(viewType, view, position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position, new ArrayList<>());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (position >= items.size()) {
            if (holder.getItemViewType() == TYPE_LOADING && loadMoreListener != null) {
                loadMoreListener.onLoadMore();
            }
            return;
        }
        onBindHolder((VH) holder, position, position, payloads);
    }
}
