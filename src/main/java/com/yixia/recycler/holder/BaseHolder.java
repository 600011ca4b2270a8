package com.yixia.recycler.holder;

import android.view.ViewGroup;

/**
 * A row holder of a {@link com.yixia.recycler.adapter.BaseRecyclerAdapter}, made from a layout.
 */
public abstract class BaseHolder<T> extends RecyclerItemClickHelper<T> {

    public BaseHolder(ViewGroup parent, int layoutId) {
        super(parent, layoutId);
    }
}
