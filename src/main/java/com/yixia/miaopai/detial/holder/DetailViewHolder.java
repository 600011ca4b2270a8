package com.yixia.miaopai.detial.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.yixia.miaopai.base.VisibleItem;

/** A detail-list row that plays while enough of its view is on screen. No built row is one. */
public abstract class DetailViewHolder extends RecyclerView.ViewHolder implements VisibleItem {

    public View view;

    public DetailViewHolder(View itemView) {
        super(itemView);
        this.view = itemView;
    }
}
