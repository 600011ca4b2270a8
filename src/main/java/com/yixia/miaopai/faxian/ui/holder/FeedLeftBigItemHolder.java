/*
 * Binds a discovery grid row that has one large cell, either a video preview or a picture, and two
 * small picture cells. On the first bind, bindData sizes the cells. On every bind it tags each
 * cell view with its item bean. When the large item is a video it loads a reusable POPlayer with
 * that item's URL, size and cover image. It also fills a FeedTracker for each small cell with
 * page, smid, media type and impression id. All clicks go through one internal listener that picks
 * leftBightOnclick or SmallOnClick by view id, so both fields must be set before the first click.
 */
package com.yixia.miaopai.faxian.ui.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yixia.base.utils.Logger;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.DontObs;
import com.yixia.deliver.constants.DeliverConstants;
import com.yixia.deliver.model.FeedTracker;
import com.yixia.deliver.model.VideoCardStatistics;
import com.yixia.miaopai.faxian.ui.uibean.FeedDiscoveryHolderBean;
import com.yixia.miaopai.faxian.ui.util.DiscoverySizeUtils;
import com.yixia.miaopai.faxian.ui.view.DisCoveryBigItemView;
import com.yixia.miaopai.faxian.ui.view.DisCoverySmallItemView;
import com.yixia.mpfeed.R;
import com.yixia.recycler.holder.RecyclerItemClickHelper;
import com.yixia.utils.FeedDataType;
import com.yixia.videoeditor.player.model.POPlayer;
import com.yixia.videoeditor.player.player.VideoPlayerHost;

public class FeedLeftBigItemHolder extends RecyclerItemClickHelper<FeedDiscoveryHolderBean> implements DontObs {

    DisCoverySmallItemView disCoveryItemView2;
    DisCoverySmallItemView disCoveryItemView3;
    DisCoveryBigItemView bigCoveryItemView;
    RelativeLayout bigLayout;
    FrameLayout videoGroup;
    /**
     * All four start at zero, and bindData treats smallwidth == 0 as meaning the cells have not
     * been sized yet.
     */
    int smallwidth, smallheight, bigwidth, bigheight;
    private ImageView hotWeight;
    private FeedTracker cardViewPic1;
    private FeedTracker cardViewPic2;
    private VideoCardStatistics cardViewVideo;
    private POPlayer poPlayer;
    private VideoPlayerHost mpVideoPlayer;

    public View.OnClickListener leftBightOnclick;
    public View.OnClickListener SmallOnClick;

    public FeedLeftBigItemHolder(View parent) {
        super((ViewGroup) parent, R.layout.discovery_feed_leftbig_layout);
        smallwidth = 0;
        smallheight = 0;
        bigwidth = 0;
        bigheight = 0;
    }

    @Override
    protected void initView() {
        bigLayout = (RelativeLayout) findViewById(R.id.mp_feed_leftbig_itemview1);
        videoGroup = (FrameLayout) findViewById(R.id.mp_feed_leftbig_videogroup);
        bigCoveryItemView = (DisCoveryBigItemView) findViewById(R.id.mp_feed_leftbig_itemview_image);
        disCoveryItemView2 = (DisCoverySmallItemView) findViewById(R.id.mp_feed_leftbig_itemview2);
        disCoveryItemView3 = (DisCoverySmallItemView) findViewById(R.id.mp_feed_leftbig_itemview3);
        hotWeight = (ImageView) findViewById(R.id.mp_feed_leftbig_video_hot_weight);
    }

    @Override
    public void initListener() {
        // The large cell's click target is the outer layout rather than its image or video child,
        // which is why the listener compares against that layout's id.
        bigLayout.setOnClickListener(listener);
        disCoveryItemView2.setOnClickListener(listener);
        disCoveryItemView3.setOnClickListener(listener);
    }

    public int getType() {
        return 1;
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The clicked view carries its item bean as its tag, set in bindData, and the handlers
            // receive that view.
            if (v.getId() == R.id.mp_feed_leftbig_itemview1) {
                leftBightOnclick.onClick(v);
                if (cardViewVideo != null) {
                    // Runs after the outer handler, and only when a video statistics object
                    // exists.
                    cardViewVideo.setDeliverSource(DeliverConstants.DeliverSource.CARD_CLICK);
                }
            } else if (v.getId() == R.id.mp_feed_leftbig_itemview2) {
                SmallOnClick.onClick(v);
            } else if (v.getId() == R.id.mp_feed_leftbig_itemview3) {
                SmallOnClick.onClick(v);
            }
        }
    };

    long startCalculatorTime1 = 0;
    long startCalculatorTime2 = 0;
    long startCalculatorVideo = 0;

    @Override
    public void bindData(FeedDiscoveryHolderBean bean) {
        // Sizing normally runs on the first bind only. If small() returns 0, smallwidth stays 0
        // and the whole block runs again on the next bind.
        if (smallwidth == 0) {
            if (getContext() != null) {
                bigwidth = DiscoverySizeUtils.getBigItemWidth(getContext());
                bigheight = DiscoverySizeUtils.getBigItemHeight(getContext());
                if (bigwidth != 0 && bigheight != 0) {
                    bigLayout.getLayoutParams().width = bigwidth;
                    bigLayout.getLayoutParams().height = bigheight;
                }
            }

            if (disCoveryItemView2.getContext() != null) {
                // The same helper supplies both width and height, so the small cells are square.
                smallwidth = DiscoverySizeUtils.small(getContext());
                smallheight = DiscoverySizeUtils.small(getContext());
                if (smallwidth != 0 && smallheight != 0) {
                    disCoveryItemView2.getLayoutParams().width = smallwidth;
                    disCoveryItemView2.getLayoutParams().height = smallheight;
                }
            }
            // Item 3 reuses the size computed for item 2. If the context check above fails,
            // smallwidth stays 0 and item 3 keeps its layout size.
            if (smallwidth != 0 && smallheight != 0) {
                disCoveryItemView3.getLayoutParams().width = smallwidth;
                disCoveryItemView3.getLayoutParams().height = smallheight;
            }

        }

        // Sizing above still runs for a null bean; only the data binding is skipped.
        if (bean == null) return;
        if (bigLayout != null && bean.feedDiscoveryItemBean1 != null) {

            if (bigLayout != null) {
                bigLayout.setTag(bean.feedDiscoveryItemBean1);
            }
            // FEED_DATA_TYPE must be non-null here. For a type that is neither VIDEO nor PICTURE,
            // the visibilities stay as the previous bind of this reused holder left them.
            if (bean.feedDiscoveryItemBean1.FEED_DATA_TYPE.equals(FeedDataType.VIDEO)) {
                bigCoveryItemView.setVisibility(View.GONE);
                videoGroup.setVisibility(View.VISIBLE);
                // The hot badge shows only when hot_weight is positive, for example 3 shows it and
                // 0 hides it.
                hotWeight.setVisibility(bean.feedDiscoveryItemBean1.hot_weight > 0 ? View.VISIBLE : View.GONE);

                // One player object is kept per holder and reused across binds; only its height,
                // width, play URL and image URL are overwritten for each new item.
                if (poPlayer == null) {
                    poPlayer = new POPlayer();
                }
                String url = bean.feedDiscoveryItemBean1.video_str;
                int mWidth = bean.feedDiscoveryItemBean1.video_width;
                int mHeight = bean.feedDiscoveryItemBean1.video_height;
                // The player gets the video's own width and height read above.
                poPlayer.setHeight(mHeight);
                poPlayer.setWidth(mWidth);
                poPlayer.setPlayUrl(url);
                poPlayer.setImgUrl(bean.feedDiscoveryItemBean1.pic_str);

                Logger.e("jdoe", "发现页播放器播放地址 = 左图播放器 url = " + bean.feedDiscoveryItemBean1.video_str);

            } else if (bean.feedDiscoveryItemBean1.FEED_DATA_TYPE.equals(FeedDataType.PICTURE)) {
                hotWeight.setVisibility(View.GONE);
                videoGroup.setVisibility(View.GONE);
                bigCoveryItemView.setVisibility(View.VISIBLE);
                bigCoveryItemView.setTag(bean.feedDiscoveryItemBean1);
                bigCoveryItemView.bind(bean.feedDiscoveryItemBean1, smallwidth, smallheight);
            }
        }

        if (disCoveryItemView2 != null && bean.feedDiscoveryItemBean2 != null) {
            disCoveryItemView2.setTag(bean.feedDiscoveryItemBean2);
            disCoveryItemView2.bind(bean.feedDiscoveryItemBean2, smallwidth, smallheight);

            // The tracker is created once per holder, and each bind overwrites all four of the
            // fields set below, so values from the item this holder showed before are replaced.
            if (cardViewPic1 == null) {
                cardViewPic1 = new FeedTracker();
            }
            cardViewPic1.setPage(DeliverConstants.Page.DISCOVERY);
            cardViewPic1.setSmid(bean.feedDiscoveryItemBean2.smid);
            // The media type is set to PICTURE whatever the item's FEED_DATA_TYPE, unlike
            // FeedOnlyItemHolder, which derives it per item.
            cardViewPic1.setMediaType(DeliverConstants.MediaType.PICTURE);
            cardViewPic1.setImpressionId(bean.feedDiscoveryItemBean2.impression_id);
            if (StringUtils.isNotEmpty(bean.feedDiscoveryItemBean2.falg)) {


            }
        }

        if (disCoveryItemView3 != null && bean.feedDiscoveryItemBean3 != null) {
            disCoveryItemView3.setTag(bean.feedDiscoveryItemBean3);
            disCoveryItemView3.bind(bean.feedDiscoveryItemBean3, smallwidth, smallheight);

            if (cardViewPic2 == null) {
                cardViewPic2 = new FeedTracker();
            }
            cardViewPic2.setPage(DeliverConstants.Page.DISCOVERY);
            cardViewPic2.setSmid(bean.feedDiscoveryItemBean3.smid);
            cardViewPic2.setMediaType(DeliverConstants.MediaType.PICTURE);
            cardViewPic2.setImpressionId(bean.feedDiscoveryItemBean3.impression_id);
        }
    }

    public void setVisiblePercent(float percent){

    }

    /**
     * Returns the video container even when the large item is a picture and that container is
     * hidden.
     */
    public View getRectView() {
        return videoGroup;
    }

}
