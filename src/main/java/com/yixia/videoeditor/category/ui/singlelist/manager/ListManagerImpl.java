package com.yixia.videoeditor.category.ui.singlelist.manager;

import android.view.View;

import com.yixia.videoeditor.category.ui.singlelist.holder.ItemViewHolder;

/** A ranked list's host: it fills a row's rank part and takes the rows' taps. */
public abstract class ListManagerImpl implements ListManager {

    public abstract View.OnClickListener getOnClickListener();

    public abstract void bindItem(int position, ItemViewHolder holder);
}
