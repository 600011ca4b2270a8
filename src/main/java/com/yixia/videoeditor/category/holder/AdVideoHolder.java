package com.yixia.videoeditor.category.holder;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.videoeditor.R;

/** The ad part of a video row: the advertiser's avatar, the ad's title, label, source and action. */
public class AdVideoHolder {

    public View adLayout;
    public SimpleDraweeView adAvatarImage;
    public TextView adTitleText;
    public View adLabelView;
    public TextView adSourceView;
    public TextView adActionView;
    public View adSpaceView;

    public AdVideoHolder(View itemView) {
        adLayout = itemView.findViewById(R.id.ad_layout);
        adAvatarImage = (SimpleDraweeView) itemView.findViewById(R.id.ad_avatar);
        adTitleText = (TextView) itemView.findViewById(R.id.ad_title);
        adLabelView = itemView.findViewById(R.id.ad_label);
        adSourceView = (TextView) itemView.findViewById(R.id.ad_source);
        adActionView = (TextView) itemView.findViewById(R.id.ad_action);
        adSpaceView = itemView.findViewById(R.id.ad_space);
    }
}
