/*
 * Draws one small discovery cell: a picture, a corner flag and a hot marker. Each constructor
 * stores the context before inflating the layout into this view. bind picks a loader by
 * FEED_DATA_TYPE and then sets the hot marker. Each loader loads pic_str through PhotoUtils at the
 * given size and sets the flag, but only when the url is non-empty.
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
 * 自定义单个条目 来管理条目数据
 */

public class DisCoverySmallItemView extends RelativeLayout {

    public MpImageView pic;
    public ImageView flag;
    public Context context ;
    public ImageView hotWeight;
    /**
     * Every constructor must set context before calling initViews, because inflation reads it.
     */
    public DisCoverySmallItemView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public DisCoverySmallItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public DisCoverySmallItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    public void initViews(){
        // Inflated with attachToRoot true, so rootView is this view itself and the children are
        // looked up inside it.
        View rootView = LayoutInflater.from(context).inflate(R.layout.discovery_feed_small_item_layout,this,true);
        pic = (MpImageView) rootView.findViewById(R.id.mp_feed_dis_small_item_pic_face);
        flag = (ImageView) rootView.findViewById(R.id.mp_feed_dis_small_item_pic_falg);
        hotWeight = (ImageView) rootView.findViewById(R.id.mp_feed_dis_small_item_hot_weight);
    }

    /**
     * Expects a non-null bean with a non-null FEED_DATA_TYPE, since equals is called on it before
     * any null check.
     */
    public void bind(FeedDiscoveryItemBean feedDiscoveryItemBean, int width, int height){

        if( feedDiscoveryItemBean.FEED_DATA_TYPE.equals(FeedDataType.IMAGE)){
            loadPicture(feedDiscoveryItemBean,width,height);
        }else if(feedDiscoveryItemBean.FEED_DATA_TYPE.equals(FeedDataType.MULTI_IMAGE)){
            loadPictureMore(feedDiscoveryItemBean,width,height);
        }else if(feedDiscoveryItemBean.FEED_DATA_TYPE.equals(FeedDataType.VIDEO)){
            loadVideoPicture(feedDiscoveryItemBean,width,height);
        }else {
            // Any type string other than the three known ones falls back to a single-picture load.
            loadPicture(feedDiscoveryItemBean,width,height);
        }

        // The hot marker is set after loading, whether or not a picture was loaded.
        if(feedDiscoveryItemBean.hot_weight>0){
            hotWeight.setVisibility(View.VISIBLE);
        }else{
            hotWeight.setVisibility(View.GONE);
        }

    }

    public void loadPicture(FeedDiscoveryItemBean feedDiscoveryItemBean, int width, int height){
        // The flag changes only inside the url check, so a bean with an empty pic_str leaves both
        // the previous picture and the previous flag in place.
        if(feedDiscoveryItemBean!= null && StringUtils.isNotEmpty(feedDiscoveryItemBean.pic_str)){
            PhotoUtils.setImage(pic,Uri.parse(feedDiscoveryItemBean.pic_str),width,height,0);
            flag.setVisibility(View.GONE);
            Logger.e("jdoe","发现页设置图片数据 ---位置 = "+feedDiscoveryItemBean.ALL_BEANS_POSTION+" url = "+feedDiscoveryItemBean.pic_str);
        }

    }

    public void loadPictureMore(FeedDiscoveryItemBean feedDiscoveryItemBean, int width, int height){
        if(feedDiscoveryItemBean!= null && StringUtils.isNotEmpty(feedDiscoveryItemBean.pic_str)){
            PhotoUtils.setImage(pic,Uri.parse(feedDiscoveryItemBean.pic_str),width,height,0);
            // Multi-image cells show the pic_more icon on the flag.
            flag.setVisibility(View.VISIBLE);
            flag.setImageResource(R.drawable.mpuilibs_pic_more);
            Logger.e("jdoe","发现页设置图片数据 ---位置 = "+feedDiscoveryItemBean.ALL_BEANS_POSTION+" url = "+feedDiscoveryItemBean.pic_str);
        }

    }

    public void loadVideoPicture(FeedDiscoveryItemBean feedDiscoveryItemBean, int width, int height){
        if(feedDiscoveryItemBean!= null && StringUtils.isNotEmpty(feedDiscoveryItemBean.pic_str)){
            PhotoUtils.setImage(pic,Uri.parse(feedDiscoveryItemBean.pic_str),width,height,0);
            // Unlike the big cell, a small video cell shows the video icon, and it loads its cover
            // from pic_str rather than video_str.
            flag.setVisibility(View.VISIBLE);
            flag.setImageResource(R.drawable.mpuilibs_falg_video);
            Logger.e("jdoe","发现页设置图片数据 ---位置 = "+feedDiscoveryItemBean.ALL_BEANS_POSTION+" url = "+feedDiscoveryItemBean.pic_str);
        }
    }
}
