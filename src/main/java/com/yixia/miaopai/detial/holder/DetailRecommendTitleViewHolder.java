package com.yixia.miaopai.detial.holder;

import android.view.ViewGroup;
import android.widget.TextView;

import com.yixia.miaopai.detial.itemdata.DetailRecommendTitleItemData;
import com.yixia.mpfeed.R;
import com.yixia.recycler.holder.RecyclerItemClickHelper;

/** The heading over the recommended feeds. */
public class DetailRecommendTitleViewHolder extends RecyclerItemClickHelper<DetailRecommendTitleItemData> {

    private TextView textView;

    public DetailRecommendTitleViewHolder(ViewGroup parent) {
        super(parent, R.layout.detail_text_item);
    }

    @Override
    protected void initView() {
        textView = (TextView) findViewById(R.id.detail_text);
    }

    @Override
    public void bindData(DetailRecommendTitleItemData data) {
        textView.setText(R.string.detail_recommend_title);
    }
}
