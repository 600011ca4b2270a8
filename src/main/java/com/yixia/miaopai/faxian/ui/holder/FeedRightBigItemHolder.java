/*
 * Binds one discovery row of three cells: two small picture cells and a large right cell that
 * shows either a video area or a big picture. initView looks up the child views and initListener
 * attaches one shared click listener. bindData sizes the cells on the first bind that can compute
 * a size, then fills each cell from the matching item bean of FeedDiscoveryHolderBean. Each cell's
 * bean is stored as its view tag so the click listeners can read it. A FeedTracker per cell is
 * created once and refilled on every bind, and the video cell's url, size and cover go to a reused
 * POPlayer.
 */
package com.yixia.miaopai.faxian.ui.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.yixia.base.utils.Logger;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.DontObs;
import com.yixia.deliver.constants.DeliverConstants;
import com.yixia.deliver.model.FeedTracker;
import com.yixia.miaopai.autoplay.AutoPlayItem;
import com.yixia.miaopai.faxian.ui.util.DiscoverySizeUtils;
import com.yixia.miaopai.faxian.ui.uibean.FeedDiscoveryHolderBean;
import com.yixia.miaopai.faxian.ui.view.DisCoveryBigItemView;
import com.yixia.miaopai.faxian.ui.view.DisCoverySmallItemView;
import com.yixia.mpfeed.R;
import com.yixia.recycler.holder.RecyclerItemClickHelper;
import com.yixia.utils.FeedDataType;
import com.yixia.videoeditor.player.model.POPlayer;

/**
 * 发现页大图在右的三格条目
 */
public class FeedRightBigItemHolder extends RecyclerItemClickHelper<FeedDiscoveryHolderBean> implements DontObs, AutoPlayItem {
    /**
     * Cells of the row: item views 1 and 3 are the small cells, and item view 2 is the big picture
     * used when the right cell holds an image.
     */
    DisCoverySmallItemView disCoveryItemView1;
    DisCoveryBigItemView disCoveryItemView2;
    DisCoverySmallItemView disCoveryItemView3;
    RelativeLayout bigLayout;
    /**
     * Pixel sizes cached from DiscoverySizeUtils; smallwidth still at 0 means no size has been
     * applied yet, so bindData tries again on every bind until it is nonzero.
     */
    int smallwidth =0;
    int smallheight =0;
    int bigwidth =0;
    int bigheight =0;
    /**
     * The owner must assign these before any click: the small cells forward to SmallOnClick and
     * the big right layout to rightBigOnclick, and a null listener throws when its view is
     * clicked.
     */
    public View.OnClickListener SmallOnClick;
    public View.OnClickListener rightBigOnclick;
    FrameLayout videoGroup;

    private ImageView hotWeight;//热门标记

    /**
     * Created on the first video bind and reused afterwards, so it holds the settings of the
     * latest video bind.
     */
    private POPlayer poPlayer;

    /**
     * Shown only for a video in the right cell whose ALL_BEANS_POSTION is 1, and hidden otherwise.
     */
    private LinearLayout likeLayout;

    /**
     * Dispatches by view id, so one listener instance serves all three clickable views.
     */
    private View.OnClickListener onClickListener =new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.mp_feed_rightbig_itemview1){
                SmallOnClick.onClick(v);
            }else  if(v.getId() == R.id.mp_feed_rightbig_itemview3){
                SmallOnClick.onClick(v);
            }else  if(v.getId() == R.id.mp_feed_rightbig_layout){
                rightBigOnclick.onClick(v);
            }
        }
    };

    public FeedRightBigItemHolder(View itemView) {
        // Casts the given view to ViewGroup, so the caller must pass a ViewGroup or this throws
        // ClassCastException; the row layout id is handed to the base class.
        super((ViewGroup) itemView, R.layout.discovery_feed_rightbig_layout);

    }

    @Override
    protected void initView() {
        bigLayout = (RelativeLayout) findViewById(R.id.mp_feed_rightbig_layout);
        videoGroup = (FrameLayout)findViewById(R.id.mp_feed_rightbig_videogroup);
        disCoveryItemView1 = (DisCoverySmallItemView) findViewById(R.id.mp_feed_rightbig_itemview1);
        disCoveryItemView2 = (DisCoveryBigItemView) findViewById(R.id.mp_feed_rightbig_itemview_image);
        disCoveryItemView3 = (DisCoverySmallItemView) findViewById(R.id.mp_feed_rightbig_itemview3);

        likeLayout = (LinearLayout) findViewById(R.id.mp_feed_dis_big_item_video_like_falg);

        hotWeight = (ImageView)findViewById(R.id.mp_feed_rightbig_video_hot_weight);

    }

    @Override
    public void initListener() {
        // Needs initView to have run first; before that these fields are null.
        disCoveryItemView1.setOnClickListener(onClickListener);
        bigLayout.setOnClickListener(onClickListener);
        disCoveryItemView3.setOnClickListener(onClickListener);
    }

    @Override
    public void bindData(FeedDiscoveryHolderBean feedDiscoveryHolderBean) {


        // Reset first because a recycled holder keeps the state of its previous row; only the
        // video branch below may show it again.
        likeLayout.setVisibility(View.GONE);

        //首次绑定时计算并设置条目尺寸
        if (smallwidth == 0) {
            // Without a context the sizes stay 0, so this whole block runs again on the next bind.
            if (getContext() != null) {
                smallwidth = DiscoverySizeUtils.small(getContext());
                // Height also comes from small(), so the small cells are square; for example,
                // small() returning 240 gives a 240 by 240 cell.
                smallheight = DiscoverySizeUtils.small(getContext());

                // A size of 0 from the utility leaves the layout's own params untouched.
                if(smallwidth != 0 && smallheight !=0){
                    disCoveryItemView1.getLayoutParams().width = smallwidth;
                    disCoveryItemView1.getLayoutParams().height = smallheight;
                }

            }
            if (getContext() != null) {
                bigwidth = DiscoverySizeUtils.getBigItemWidth(getContext());
                bigheight = DiscoverySizeUtils.getBigItemHeight(getContext());

                if(bigwidth != 0 && bigheight !=0){
                    bigLayout.getLayoutParams().width = bigwidth;
                    bigLayout.getLayoutParams().height = bigheight;
                }
            }

            // Cell 3 takes the same square size as cell 1.
            if(smallwidth != 0 && smallheight !=0){
                disCoveryItemView3.getLayoutParams().width = smallwidth;
                disCoveryItemView3.getLayoutParams().height = smallheight;
            }

        }



        if (feedDiscoveryHolderBean != null) {
            if (feedDiscoveryHolderBean != null && feedDiscoveryHolderBean.feedDiscoveryItemBean1  != null) {


                // Tagging with the bean lets SmallOnClick read the clicked item through
                // v.getTag().
                disCoveryItemView1.setTag(feedDiscoveryHolderBean.feedDiscoveryItemBean1);
                disCoveryItemView1.bind(feedDiscoveryHolderBean.feedDiscoveryItemBean1, smallwidth, smallheight);

                // One tracker per slot, created lazily and overwritten on each bind so it
                // describes the item now shown.
                if(cardViewPic1 == null){
                    cardViewPic1 = new FeedTracker();
                }
                cardViewPic1.setSource(DeliverConstants.Source.DISCOVERY);
                cardViewPic1.setSmid(feedDiscoveryHolderBean.feedDiscoveryItemBean1.smid);
                cardViewPic1.setMediaType(DeliverConstants.MediaType.PICTURE);
                //上报展现
                cardViewPic1.setImpressionId(feedDiscoveryHolderBean.feedDiscoveryItemBean1.impression_id);
                if(StringUtils.isNotEmpty(feedDiscoveryHolderBean.feedDiscoveryItemBean1.falg)){
                }

            }
            // The big layout's tag is set before the media-type branch, so rightBigOnclick sees
            // the bean whichever type it is.
            if(videoGroup !=null && feedDiscoveryHolderBean != null && feedDiscoveryHolderBean.feedDiscoveryItemBean2  != null){
                bigLayout.setTag(feedDiscoveryHolderBean.feedDiscoveryItemBean2);
                // FEED_DATA_TYPE must be non-null or equals throws; a bean whose type is never set
                // keeps its initializer value.
                if(feedDiscoveryHolderBean.feedDiscoveryItemBean2.FEED_DATA_TYPE.equals(FeedDataType.VIDEO)){

                    if(feedDiscoveryHolderBean.feedDiscoveryItemBean2.ALL_BEANS_POSTION !=1){

                        likeLayout.setVisibility(View.GONE);
                    }else {
                        likeLayout.setVisibility(View.VISIBLE);
                    }

                    // Video mode shows the video group and hides the inner big picture, the
                    // inverse of the image branch.
                    videoGroup.setVisibility(View.VISIBLE);
                    disCoveryItemView2.setVisibility(View.GONE);

                    // This hot marker belongs to the holder and is used only in video mode; a
                    // hot_weight of 0 or less hides it.
                    if(feedDiscoveryHolderBean.feedDiscoveryItemBean2.hot_weight>0){
                        hotWeight.setVisibility(View.VISIBLE);
                    }else{
                        hotWeight.setVisibility(View.GONE);
                    }

                    if (poPlayer == null) {
                        poPlayer = new POPlayer();
                    }
                    String playUrl = feedDiscoveryHolderBean.feedDiscoveryItemBean2.video_str;
                    int playWidth = feedDiscoveryHolderBean.feedDiscoveryItemBean2.video_width;
                    int playHeight = feedDiscoveryHolderBean.feedDiscoveryItemBean2.video_height;

                    poPlayer.setPlayUrl(playUrl);
                    // Width and height come from the video's own size read above.
                    poPlayer.setWidth(playWidth);
                    poPlayer.setHeight(playHeight);
                    poPlayer.setImgUrl(feedDiscoveryHolderBean.feedDiscoveryItemBean2.pic_str);

                    // Logs the play url at error level on every video bind.
                    Logger.e("jdoe","发现页播放器播放地址 = " + "右图播放器" +" url = " +feedDiscoveryHolderBean.feedDiscoveryItemBean2.video_str);

                    if(cardViewVideo == null){
                        cardViewVideo = new FeedTracker();
                    }
                    cardViewVideo.setSource(DeliverConstants.Source.DISCOVERY);
                    cardViewVideo.setSmid(feedDiscoveryHolderBean.feedDiscoveryItemBean2.smid);
                    cardViewVideo.setMediaType(DeliverConstants.MediaType.VIDEO);
                    //上报展现
                    cardViewVideo.setImpressionId(feedDiscoveryHolderBean.feedDiscoveryItemBean2.impression_id);

                }else if(feedDiscoveryHolderBean != null&&feedDiscoveryHolderBean.feedDiscoveryItemBean2.FEED_DATA_TYPE.equals(FeedDataType.IMAGE)){
                    // Image mode hides the video group and the holder's hot marker; the big view
                    // then sets its own hot marker from the bean.
                    videoGroup.setVisibility(View.GONE);
                    hotWeight.setVisibility(View.GONE);
                    disCoveryItemView2.setVisibility(View.VISIBLE);
                    disCoveryItemView2.bind(feedDiscoveryHolderBean.feedDiscoveryItemBean2,smallwidth,smallheight);
                }



            }
            // Slot 3 mirrors slot 1, but its tracker is cardViewPic2.
            if(disCoveryItemView3 != null && feedDiscoveryHolderBean.feedDiscoveryItemBean3  != null){

                disCoveryItemView3.setTag(feedDiscoveryHolderBean.feedDiscoveryItemBean3);
                disCoveryItemView3.bind(feedDiscoveryHolderBean.feedDiscoveryItemBean3,smallwidth,smallheight);

                if(cardViewPic2 == null){
                    cardViewPic2 = new FeedTracker();
                }
                cardViewPic2.setSource(DeliverConstants.Source.DISCOVERY);
                cardViewPic2.setSmid(feedDiscoveryHolderBean.feedDiscoveryItemBean3.smid);
                cardViewPic2.setMediaType(DeliverConstants.MediaType.PICTURE);
                //上报展现
                cardViewPic2.setImpressionId(feedDiscoveryHolderBean.feedDiscoveryItemBean3.impression_id);
                if(StringUtils.isNotEmpty(feedDiscoveryHolderBean.feedDiscoveryItemBean3.falg)){
                }
            }
        }
    }




    /**
     * Gives callers the video container; it is returned even for image rows, where it is hidden.
     */
    public View getRectView() {
        return videoGroup;
    }

    @Override
    public void setActive(View newActiveView, int newActiveViewPosition) {

    }

    public void setVisiblePercent(float percentVisible) {

    }

    @Override
    public void setVisiblePercent(int percentVisible) {

    }

    long startCalculatorTime1 = 0;
    /**
     * Trackers for slot 1, slot 3 and the video in slot 2; each stays null until its slot is first
     * bound with data.
     */
    private FeedTracker cardViewPic1;


    long startCalculatorTime2 = 0;
    private FeedTracker cardViewPic2;
    private FeedTracker cardViewVideo;
    long starCalculatorVideo = 0;



    @Override
    public void deactivate(View currentView, int position) {

    }


    @Override
    public boolean isIgnore() {
        return false;
    }

    public int getType() {
        // A fixed type code of 1, independent of the bound data's FEED_HOLDER_TYPE.
        return 1;
    }
}
