/*
 * Binds a discovery grid row of three equal square cells. The first bind sizes all three from
 * DiscoverySizeUtils.small. Then, for each non-null item bean, it tags the matching cell with the
 * bean, binds it, and fills the FeedTracker slot with that cell's index with page, smid, media
 * type and impression id. Every cell click is forwarded to SmallOnClick, which must be set before
 * the first click.
 */
package com.yixia.miaopai.faxian.ui.holder;

import android.view.View;
import android.view.ViewGroup;

import com.yixia.base.utils.StringUtils;
import com.yixia.bean.DontObs;
import com.yixia.deliver.constants.DeliverConstants;
import com.yixia.deliver.model.FeedTracker;
import com.yixia.miaopai.faxian.ui.uibean.FeedDiscoveryHolderBean;
import com.yixia.miaopai.faxian.ui.uibean.FeedDiscoveryItemBean;
import com.yixia.miaopai.faxian.ui.util.DiscoverySizeUtils;
import com.yixia.miaopai.faxian.ui.view.DisCoverySmallItemView;
import com.yixia.mpfeed.R;
import com.yixia.recycler.holder.RecyclerItemClickHelper;
import com.yixia.utils.FeedDataType;

public class FeedOnlyItemHolder extends RecyclerItemClickHelper<FeedDiscoveryHolderBean> implements DontObs {
    public DisCoverySmallItemView disCoveryItemView1;
    public DisCoverySmallItemView disCoveryItemView2;
    public DisCoverySmallItemView disCoveryItemView3;
    /**
     * Both stay 0 until a bind obtains a non-zero size, and bindData uses width == 0 as its sizing
     * flag.
     */
    int width, height;
    public View.OnClickListener SmallOnClick;

    public FeedOnlyItemHolder(View parent) {
        super((ViewGroup) parent, R.layout.discovery_feed_only_layout);
        width = 0;
        height = 0;
    }

    @Override
    protected void initView() {
        disCoveryItemView1 = (DisCoverySmallItemView) findViewById(R.id.mp_feed_dis_itemview1);
        disCoveryItemView2 = (DisCoverySmallItemView) findViewById(R.id.mp_feed_dis_itemview2);
        disCoveryItemView3 = (DisCoverySmallItemView) findViewById(R.id.mp_feed_dis_itemview3);
        // One tracker slot per cell, at index 0 to 2. The slots start null and setCardView fills
        // them.
        cardView = new FeedTracker[3];
    }

    @Override
    public void initListener() {

        disCoveryItemView1.setOnClickListener(onClickListener);
        disCoveryItemView2.setOnClickListener(onClickListener);
        disCoveryItemView3.setOnClickListener(onClickListener);
    }

    public int getType() {
        return 2;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The same handler serves all three cells, and the clicked view's tag holds that
            // cell's item bean.
            SmallOnClick.onClick(v);

            if (v.getId() == R.id.mp_feed_dis_itemview1 || v.getId() == R.id.mp_feed_dis_itemview2
                    || v.getId() != R.id.mp_feed_dis_itemview3) {
            }
        }
    };
    private long startCalculatorTime = 0;
    FeedTracker[] cardView;

    @Override
    public void bindData(FeedDiscoveryHolderBean bean) {
        // If small() returns 0, width stays 0 and sizing is tried again on the next bind.
        if (getContext() != null && width == 0) {
            width = DiscoverySizeUtils.small(getContext());
            height = DiscoverySizeUtils.small(getContext());
            if (width != 0 && height != 0) {

                disCoveryItemView1.getLayoutParams().width = width;
                disCoveryItemView1.getLayoutParams().height = height;
                disCoveryItemView2.getLayoutParams().width = width;
                disCoveryItemView2.getLayoutParams().height = height;
                disCoveryItemView3.getLayoutParams().width = width;
                disCoveryItemView3.getLayoutParams().height = height;
            }

        }

        // A cell whose bean is null is left untouched, so in a reused holder it keeps the tag and
        // content from its previous bind.
        if (bean != null && bean.feedDiscoveryItemBean1 != null) {
            disCoveryItemView1.setTag(bean.feedDiscoveryItemBean1);
            disCoveryItemView1.bind(bean.feedDiscoveryItemBean1, width, height);
            // Index 0 matches the first cell, just as indices 1 and 2 below match the second and
            // third.
            setCardView(0, bean.feedDiscoveryItemBean1.smid, getMType(bean.feedDiscoveryItemBean1), bean.feedDiscoveryItemBean1.impression_id, bean.feedDiscoveryItemBean1.falg);
        }

        if (bean != null && bean.feedDiscoveryItemBean2 != null) {
            disCoveryItemView2.setTag(bean.feedDiscoveryItemBean2);
            disCoveryItemView2.bind(bean.feedDiscoveryItemBean2, width, height);

            setCardView(1, bean.feedDiscoveryItemBean2.smid, getMType(bean.feedDiscoveryItemBean2), bean.feedDiscoveryItemBean2.impression_id, bean.feedDiscoveryItemBean2.falg);
        }

        if (bean != null && bean.feedDiscoveryItemBean3 != null) {
            disCoveryItemView3.setTag(bean.feedDiscoveryItemBean3);
            disCoveryItemView3.bind(bean.feedDiscoveryItemBean3, width, height);

            setCardView(2, bean.feedDiscoveryItemBean3.smid, getMType(bean.feedDiscoveryItemBean3), bean.feedDiscoveryItemBean3.impression_id, bean.feedDiscoveryItemBean3.falg);
        }
    }

    public void setVisiblePercent(float percent){

    }
    /**
     * index must be 0, 1 or 2, the length of cardView. Each slot is created once and then
     * overwritten on every bind.
     */
    private void setCardView(int index, String smid, int type, String impression_id, String flag) {
        if (cardView[index] == null) {
            cardView[index] = new FeedTracker();
        }
        cardView[index].setPage(DeliverConstants.Page.DISCOVERY);
        cardView[index].setSmid(smid);
        cardView[index].setMediaType(type);
        cardView[index].setImpressionId(impression_id);
        if (StringUtils.isNotEmpty(flag)) {

        }
    }

    //用来判断是视频还是图片
    private int getMType(FeedDiscoveryItemBean bean) {
        // FEED_DATA_TYPE must be non-null. PICTURE and VIDEO map to the matching tracker
        // constants, and any other type returns the literal 1.
        if (bean.FEED_DATA_TYPE.equals(FeedDataType.PICTURE)) {
            return DeliverConstants.MediaType.PICTURE;
        } else if (bean.FEED_DATA_TYPE.equals(FeedDataType.VIDEO)) {
            return DeliverConstants.MediaType.VIDEO;
        }
        return 1;
    }

    public View getRectView() {
        // The first cell serves as the rect view for this row.
        return disCoveryItemView1;
    }
}
