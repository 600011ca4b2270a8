package com.yixia.video.videoeditor.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.yixia.recycler.adapter.BaseRecyclerAdapter;
import com.yixia.recycler.holder.BaseHolder;
import com.yixia.recycler.itemdata.BaseItemData;
import com.yixia.video.videoeditor.listener.RecommendListener;
import com.yixia.video.videoeditor.uilibs.R;

/** The cells of the recommendation strip; a tapped cell goes to the listener with the strip's source. */
public class FeedRecommendAdapter extends BaseRecyclerAdapter {

    private RecommendListener recommendListener;
    private int source;

    public void setRecommendListener(RecommendListener recommendListener) {
        this.recommendListener = recommendListener;
    }

    public void setSource(int source) {
        this.source = source;
    }

    @Override
    public BaseHolder<BaseItemData> onCreateHolder(ViewGroup parent, int viewType) {
        return new BaseHolder<BaseItemData>(parent, R.layout.item_recommend_friend) {
            private BaseItemData item;

            @Override
            protected void initView() {
            }

            @Override
            protected void initListener() {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (recommendListener != null) {
                            recommendListener.onItemClick(item, getAdapterPosition(), source);
                        }
                    }
                });
            }

            @Override
            public void bindData(BaseItemData data) {
                item = data;
            }
        };
    }
}
