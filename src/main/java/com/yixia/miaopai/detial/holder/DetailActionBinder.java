package com.yixia.miaopai.detial.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.yixia.recycler.binder.RecyclerBinder;

/** Hangs the page's "show more" action on the expand row. */
public class DetailActionBinder implements RecyclerBinder.ItemBinder {

    private View.OnClickListener onClickListener;

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void bind(RecyclerView.ViewHolder holder) {
        if (holder instanceof DetailExpanViewHolder) {
            holder.itemView.setOnClickListener(onClickListener);
        }
    }
}
