package com.yixia.recycler.wrapper;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.yixia.recycler.holder.RecyclerItemClickHelper;
import com.yixia.recycler.itemdata.BaseItemData;

import java.util.ArrayList;
import java.util.List;

/**
 * An adapter over a list of item data: subclasses make the holder for a view type, the holder
 * shows its item.
 */
public abstract class ItemDataSource extends RecyclerView.Adapter<RecyclerItemClickHelper<BaseItemData>> {

    private final List<BaseItemData> items = new ArrayList<BaseItemData>();

    public abstract RecyclerItemClickHelper<BaseItemData> onCreateHolder(ViewGroup parent, int viewType);

    public void setData(List<? extends BaseItemData> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    public BaseItemData getItemData(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public RecyclerItemClickHelper<BaseItemData> onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerItemClickHelper<BaseItemData> holder, int position) {
        holder.bind(getItemData(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
