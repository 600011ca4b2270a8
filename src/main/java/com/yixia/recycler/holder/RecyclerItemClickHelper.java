package com.yixia.recycler.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A row holder made from a layout: initView looks its views up once; initListener hangs the
 * listeners on before the first bind (the listeners a binder gives are there by then); bindData
 * shows one item.
 */
public abstract class RecyclerItemClickHelper<T> extends RecyclerView.ViewHolder {

    private boolean listening;

    public RecyclerItemClickHelper(ViewGroup parent, int layoutId) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        initView();
    }

    protected abstract void initView();

    protected void initListener() {
    }

    public abstract void bindData(T data);

    /** Shows data, hanging the listeners on first. */
    public void bind(T data) {
        if (!listening) {
            listening = true;
            initListener();
        }
        bindData(data);
    }

    public View findViewById(int id) {
        return itemView.findViewById(id);
    }

    public Context getContext() {
        return itemView.getContext();
    }
}
