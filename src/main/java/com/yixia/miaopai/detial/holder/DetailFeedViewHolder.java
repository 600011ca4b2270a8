package com.yixia.miaopai.detial.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yixia.base.utils.PhotoUtils;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.mpfeed.R;
import com.yixia.recycler.holder.RecyclerItemClickHelper;
import com.yixia.video.videoeditor.uilibs.imagewrapper.MpImageView;

/** A recommended feed under the detail: cover and description; a tap goes to the listener (the feed is the view's tag). */
public class DetailFeedViewHolder extends RecyclerItemClickHelper<FeedBean> {

    private MpImageView coverView;
    private TextView descView;
    private View.OnClickListener onClickListener;

    public DetailFeedViewHolder(ViewGroup parent) {
        super(parent, R.layout.detail_feed_item);
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    protected void initView() {
        coverView = (MpImageView) findViewById(R.id.detail_feed_cover);
        descView = (TextView) findViewById(R.id.detail_feed_desc);
    }

    @Override
    protected void initListener() {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        });
    }

    @Override
    public void bindData(FeedBean data) {
        itemView.setTag(data);
        descView.setText(data.getDescription());
        if (data.getMeta_data() != null && !data.getMeta_data().isEmpty() && data.getMeta_data().get(0).getPics() != null) {
            PhotoUtils.setImage(coverView, data.getMeta_data().get(0).getPics().getPic());
        }
    }
}
