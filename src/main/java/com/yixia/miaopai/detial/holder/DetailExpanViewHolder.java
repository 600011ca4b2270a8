package com.yixia.miaopai.detial.holder;

import android.view.ViewGroup;
import android.widget.TextView;

import com.yixia.miaopai.detial.itemdata.DetailExpanItemData;
import com.yixia.mpfeed.R;
import com.yixia.recycler.holder.RecyclerItemClickHelper;

/** The row that tells more of the detail follows. */
public class DetailExpanViewHolder extends RecyclerItemClickHelper<DetailExpanItemData> {

    private TextView textView;

    public DetailExpanViewHolder(ViewGroup parent) {
        super(parent, R.layout.detail_text_item);
    }

    @Override
    protected void initView() {
        textView = (TextView) findViewById(R.id.detail_text);
    }

    @Override
    public void bindData(DetailExpanItemData data) {
        textView.setText(R.string.detail_expand);
    }
}
