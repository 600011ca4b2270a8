package com.yixia.videoeditor.category.ui.singlelist.holder;

import android.view.View;

/** A ranked row's view, which the list's host fills. */
public class ItemViewHolder {

    public View itemView;

    public ItemViewHolder(View itemView) {
        this.itemView = itemView;
    }
}
