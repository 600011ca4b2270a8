package com.yixia.recycler.adapter;

import android.support.v7.util.DiffUtil;
import android.view.ViewGroup;

import com.yixia.recycler.diff.BaseDiffCallBack;
import com.yixia.recycler.holder.BaseHolder;
import com.yixia.recycler.itemdata.BaseItemData;
import com.yixia.recycler.wrapper.ItemDataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose new data is compared with the shown rows by its diff callback, so only the
 * rows that changed are redrawn; without one the whole list is.
 */
public abstract class BaseRecyclerAdapter extends ItemDataSource {

    private final List<BaseItemData> data = new ArrayList<>();
    private BaseDiffCallBack diffCallBack;

    @Override
    public abstract BaseHolder<BaseItemData> onCreateHolder(ViewGroup parent, int viewType);

    public void setDiffCallBack(BaseDiffCallBack diffCallBack) {
        this.diffCallBack = diffCallBack;
    }

    public void notifyChange(List<BaseItemData> newData) {
        final List<BaseItemData> old = new ArrayList<>(data);
        data.clear();
        if (newData != null) {
            data.addAll(newData);
        }
        if (diffCallBack == null) {
            notifyDataSetChanged();
            return;
        }
        final BaseDiffCallBack callBack = diffCallBack;
        DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return old.size();
            }

            @Override
            public int getNewListSize() {
                return data.size();
            }

            @Override
            public boolean areItemsTheSame(int oldPosition, int newPosition) {
                return callBack.areItemsTheSame(old.get(oldPosition), data.get(newPosition));
            }

            @Override
            public boolean areContentsTheSame(int oldPosition, int newPosition) {
                return callBack.areContentsTheSame(old.get(oldPosition), data.get(newPosition));
            }
        }).dispatchUpdatesTo(this);
    }

    @Override
    public void setData(List<? extends BaseItemData> newData) {
        notifyChange(newData == null ? null : new ArrayList<BaseItemData>(newData));
    }

    @Override
    public BaseItemData getItemData(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
