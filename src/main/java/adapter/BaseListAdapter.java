package adapter;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain list adapter: it holds the rows; subclasses create and bind their own holders.
 */
public abstract class BaseListAdapter<M, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public final List<M> items = new ArrayList<>();

    public BaseListAdapter(int i) {
    }

    public List<M> getItems() {
        return items;
    }

    @Nullable
    public M getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public void add(M item) {
        items.add(item);
    }

    public void addAll(@Nullable List<M> list) {
        if (list != null) items.addAll(list);
    }
}
