package com.yixia.miaopai.detial.holder;

import android.view.ViewGroup;

import com.yixia.base.ui.BaseFragment;
import com.yixia.bridge.card.CardBridge;
import com.yixia.bridge.view.ICardView;
import com.yixia.miaopai.detial.itemdata.DetailInfoItemData;
import com.yixia.miaopai.detial.typeview.DetialMediaInfoView;
import com.yixia.mpfeed.R;
import com.yixia.recycler.holder.RecyclerItemClickHelper;

/** The author, like, comment and share bar of the detail list. */
public class DetailInfoViewHolder extends RecyclerItemClickHelper<DetailInfoItemData> {

    private DetialMediaInfoView infoView;
    private BaseFragment baseFragment;
    private ICardView cardView;

    public DetailInfoViewHolder(ViewGroup parent) {
        super(parent, R.layout.detail_info_item);
    }

    public void setBaseFragment(BaseFragment baseFragment) {
        this.baseFragment = baseFragment;
    }

    public void setCardView(ICardView cardView) {
        this.cardView = cardView;
    }

    @Override
    protected void initView() {
        infoView = (DetialMediaInfoView) findViewById(R.id.detail_info_view);
    }

    @Override
    public void bindData(DetailInfoItemData data) {
        if (data.feedBean == null) {
            return;
        }
        infoView.setBaseFragment(baseFragment);
        infoView.setShowRelation(data.isShowRelation);
        infoView.bindFeed(data.feedBean, getAdapterPosition(), new CardBridge(data.feedBean.getSmid()));
    }
}
