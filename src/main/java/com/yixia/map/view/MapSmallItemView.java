/*
 * Compound view that inflates mp_small_item_layout into itself and exposes the picture and flag
 * image views as public fields for callers to fill. Each constructor stores the context first and
 * then inflates, so both fields are set once construction ends.
 */
package com.yixia.map.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yixia.mpsearch.R;
import com.yixia.video.videoeditor.uilibs.imagewrapper.MpImageView;

/**
 * 地图小块视频view
 */

public class MapSmallItemView extends RelativeLayout {

    /**
     * Must be set before initView runs, since the inflater is built from it.
     */
    public Context context;
    //标识符flagView
    public ImageView flagView;
    public MpImageView picView;

    public MapSmallItemView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public MapSmallItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public MapSmallItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Passing this with attachToRoot true makes this layout the parent, so convertView is this
     * view and the lookups search its new children; calling it again would add a second copy of
     * the layout and repoint the fields to the first match.
     */
    public void initView() {
        View convertView = LayoutInflater.from(context).inflate(R.layout.mp_small_item_layout, this, true);
        picView= (MpImageView) convertView.findViewById(R.id.mp_search_small_item_pic_face);
        flagView= (ImageView) convertView.findViewById(R.id.mp_search_small_item_pic_falg);
    }

}
