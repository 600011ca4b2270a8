package com.yixia.recycler.wrapper;

import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.yixia.recycler.diff.BaseDiffCallBack;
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

    private BaseDiffCallBack diffCallBack;

    /** With one, new data redraws only the rows that changed. */
    public void setDiffCallBack(BaseDiffCallBack diffCallBack) {
        this.diffCallBack = diffCallBack;
    }

    public void setData(List<? extends BaseItemData> data) {
        final List<BaseItemData> old = new ArrayList<BaseItemData>(items);
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        final BaseDiffCallBack callBack = diffCallBack;
        if (callBack == null) {
            notifyDataSetChanged();
            return;
        }
        DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return old.size();
            }

            @Override
            public int getNewListSize() {
                return items.size();
            }

            @Override
            public boolean areItemsTheSame(int oldPosition, int newPosition) {
                return callBack.areItemsTheSame(old.get(oldPosition), items.get(newPosition));
            }

            @Override
            public boolean areContentsTheSame(int oldPosition, int newPosition) {
                return callBack.areContentsTheSame(old.get(oldPosition), items.get(newPosition));
            }
        }).dispatchUpdatesTo(this);
    }

    /** The rows shown (the list itself). */
    public List<BaseItemData> getAdapterData() {
        List<BaseItemData> data = new ArrayList<BaseItemData>();
        for (int i = 0; i < getItemCount(); i++) {
            data.add(getItemData(i));
        }
        return data;
    }

    /** A copy of the rows shown. */
    public List<BaseItemData> getSnapData() {
        return new ArrayList<BaseItemData>(getAdapterData());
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
