/*
 * Draws one large discovery cell: a picture, a corner flag icon and a hot marker. Each constructor
 * stores the context and then inflates the layout into this view. bind sets the hot marker and
 * then picks a loader by FEED_DATA_TYPE. Each loader sets the flag's state and loads pic_str
 * through PhotoUtils at the given width and height.
 */
package com.yixia.miaopai.faxian.ui.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yixia.base.utils.Logger;
import com.yixia.base.utils.PhotoUtils;
import com.yixia.base.utils.StringUtils;
import com.yixia.miaopai.faxian.ui.uibean.FeedDiscoveryItemBean;
import com.yixia.mpfeed.R;
import com.yixia.utils.FeedDataType;
import com.yixia.video.videoeditor.uilibs.imagewrapper.MpImageView;

/**
 * 右边的大图
 */

public class DisCoveryBigItemView extends RelativeLayout {
    public MpImageView pic;
    public ImageView videoFlag;
    public Context context;
    public ImageView hotWeight;
    /**
     * Every constructor must set context before calling initViews, because inflation reads it.
     */
    public DisCoveryBigItemView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public DisCoveryBigItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public DisCoveryBigItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    public void initViews(){
        // Inflated with attachToRoot true, so rootView is this view itself and the children are
        // found inside it.
        View rootView = LayoutInflater.from(context).inflate(R.layout.discovery_feed_big_item_layout,this,true);
        pic = (MpImageView) rootView.findViewById(R.id.mp_feed_dis_big_item_pic_face);
        videoFlag = (ImageView) rootView.findViewById(R.id.mp_feed_dis_big_item_video_falg);
        hotWeight = (ImageView) rootView.findViewById(R.id.mp_feed_dis_bit_item_hot_weight);

    }

    /**
     * Expects a non-null bean: hot_weight is read before any null check, so a null bean throws
     * here even though the loaders check for null.
     */
    public void bind(FeedDiscoveryItemBean feedDiscoveryItemBean, int width, int height){


        // The hot marker is set first, so it updates even when the picture url is empty.
        if(feedDiscoveryItemBean.hot_weight>0){
            hotWeight.setVisibility(View.VISIBLE);
        }else{
            hotWeight.setVisibility(View.GONE);
        }
        if(feedDiscoveryItemBean.FEED_DATA_TYPE.equals(FeedDataType.IMAGE)){
            loadPicture(feedDiscoveryItemBean,width,height);
        }else if(feedDiscoveryItemBean.FEED_DATA_TYPE.equals(FeedDataType.MULTI_IMAGE)){
            loadPictureMore(feedDiscoveryItemBean,width,height);
        }else if(feedDiscoveryItemBean.FEED_DATA_TYPE.equals(FeedDataType.VIDEO)){
            loadVideoPicture(feedDiscoveryItemBean,width,height);
        }else {
            // Any type string other than the three known ones falls back to a single-picture load.
            loadPicture(feedDiscoveryItemBean,width,height);
        }

    }

    public void loadPicture(FeedDiscoveryItemBean feedDiscoveryItemBean, int width, int height) {
        // The flag is hidden before the url check, so an empty url still clears the flag but
        // leaves the previous picture in place.
        videoFlag.setVisibility(View.GONE);
        if(feedDiscoveryItemBean!= null && StringUtils.isNotEmpty(feedDiscoveryItemBean.pic_str)){
            PhotoUtils.setImage(pic, Uri.parse(feedDiscoveryItemBean.pic_str), width, height, 0);
            Logger.e("jdoe","发现页设置图片数据 ---位置 = "+feedDiscoveryItemBean.ALL_BEANS_POSTION+" url = "+feedDiscoveryItemBean.pic_str);
        }
    }

    public void loadPictureMore(FeedDiscoveryItemBean feedDiscoveryItemBean, int width, int height) {
        // Multi-image cells show the pic_more icon; as in the other loaders, the flag's state is
        // set before the url check.
        videoFlag.setImageResource(R.drawable.mpuilibs_pic_more);
        videoFlag.setVisibility(View.VISIBLE);
        if(feedDiscoveryItemBean!= null && StringUtils.isNotEmpty(feedDiscoveryItemBean.pic_str)){
            PhotoUtils.setImage(pic, Uri.parse(feedDiscoveryItemBean.pic_str), width, height, 0);

            Logger.e("jdoe","发现页设置图片数据 ---位置 = "+feedDiscoveryItemBean.ALL_BEANS_POSTION+" url = "+feedDiscoveryItemBean.pic_str);

        }
    }

    public void loadVideoPicture(FeedDiscoveryItemBean feedDiscoveryItemBean, int width, int height) {
        videoFlag.setVisibility(View.GONE);
        // The video icon is loaded into the flag, but the flag stays hidden after the line above.
        videoFlag.setImageResource(R.drawable.mpuilibs_falg_video);
        if(feedDiscoveryItemBean!= null && StringUtils.isNotEmpty(feedDiscoveryItemBean.pic_str)){
            // A video cell shows its cover from pic_str; video_str is not read by this view.
            PhotoUtils.setImage(pic, Uri.parse(feedDiscoveryItemBean.pic_str), width, height, 0);

            Logger.e("jdoe","发现页设置图片数据 ---位置 = "+feedDiscoveryItemBean.ALL_BEANS_POSTION+" url = "+feedDiscoveryItemBean.pic_str);

        }
    }
}
