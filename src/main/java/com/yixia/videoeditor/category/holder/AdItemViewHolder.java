package com.yixia.videoeditor.category.holder;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.videoeditor.R;

/**
 * The ad part of a video row in the test styles: the advertiser's icon, the ad's title (with a
 * spacer when it has none), label, source and action; the renders name each in two ways.
 */
public class AdItemViewHolder {

    public View adLayout;
    public SimpleDraweeView adIconView;
    public SimpleDraweeView iconView;
    public TextView adTitleView;
    public TextView titleView;
    public View adTitlePlaceholder;
    public View spaceView;
    public View adLabelView;
    public TextView adSourceView;
    public TextView sourceView;
    public TextView actionView;
    public View actionButton;
    public View adExtraView;

    public AdItemViewHolder(View itemView) {
        adLayout = itemView.findViewById(R.id.ad_layout);
        adIconView = (SimpleDraweeView) itemView.findViewById(R.id.ad_avatar);
        iconView = adIconView;
        adTitleView = (TextView) itemView.findViewById(R.id.ad_title);
        titleView = adTitleView;
        adTitlePlaceholder = itemView.findViewById(R.id.ad_space);
        spaceView = adTitlePlaceholder;
        adLabelView = itemView.findViewById(R.id.ad_label);
        adSourceView = (TextView) itemView.findViewById(R.id.ad_source);
        sourceView = adSourceView;
        actionView = (TextView) itemView.findViewById(R.id.ad_action);
        actionButton = itemView.findViewById(R.id.ad_extra);
        adExtraView = actionButton;
    }
}
