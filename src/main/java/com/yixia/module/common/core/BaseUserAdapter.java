/*
 * List adapter base that supplies shared footer rows for the loading state and the no-more-items
 * state. Subclasses provide the item views and view holders.
 */
package com.yixia.module.common.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import adapter.ListAdapter;
import com.yixia.module.common.ui.R;

public abstract class BaseUserAdapter<M, VH extends RecyclerView.ViewHolder> extends ListAdapter<M, VH> {

    public BaseUserAdapter() {
    }

    @Override
    public View onCreateLoadingView(ViewGroup parent) {
        // With a null parent, attachToRoot has no effect and the XML root's layout params are
        // dropped. The explicit full-width, wrap-height params make up for that.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_loading, null, true);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return itemView;
    }

    @Override
    public View onCreateNoMoreView(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_more, null, true);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return itemView;
    }

    /**
     * The int argument is ignored, so this behaves like the no-argument constructor.
     */
    public BaseUserAdapter(int i) {
    }
}
