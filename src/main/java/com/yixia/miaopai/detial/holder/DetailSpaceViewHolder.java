package com.yixia.miaopai.detial.holder;

import android.view.ViewGroup;

import com.yixia.miaopai.detial.itemdata.DetailSpaceItemData;
import com.yixia.mpfeed.R;
import com.yixia.recycler.holder.RecyclerItemClickHelper;

/** A gap between the parts of the detail list. */
public class DetailSpaceViewHolder extends RecyclerItemClickHelper<DetailSpaceItemData> {

    public DetailSpaceViewHolder(ViewGroup parent) {
        super(parent, R.layout.detail_space_item);
    }

    @Override
    protected void initView() {
    }

    @Override
    public void bindData(DetailSpaceItemData data) {
    }
}
