package com.yixia.miaopai.detial.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.yixia.base.ui.BaseFragment;
import com.yixia.miaopai.detial.itemdata.DetailTitleItemData;
import com.yixia.miaopai.detial.typeview.DetialMedialTitleView;
import com.yixia.mpfeed.R;
import com.yixia.recycler.holder.RecyclerItemClickHelper;

/** The feed's description at the top of the detail list; none shown when empty. */
public class DetailTitleViewHolder extends RecyclerItemClickHelper<DetailTitleItemData> {

    private DetialMedialTitleView titleView;
    private BaseFragment baseFragment;

    public DetailTitleViewHolder(ViewGroup parent) {
        super(parent, R.layout.detail_title_item);
    }

    public void setBaseFragment(BaseFragment baseFragment) {
        this.baseFragment = baseFragment;
    }

    @Override
    protected void initView() {
        titleView = (DetialMedialTitleView) findViewById(R.id.detail_title_view);
    }

    @Override
    public void bindData(DetailTitleItemData data) {
        titleView.titleView.setVisibility(TextUtils.isEmpty(data.title) ? View.GONE : View.VISIBLE);
        titleView.titleView.setText(data.title);
    }
}
