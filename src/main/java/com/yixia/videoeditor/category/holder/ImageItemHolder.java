package com.yixia.videoeditor.category.holder;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.videoeditor.R;

/**
 * A picture row of a channel list (an image ad): the cover, the poster's avatar, nick and label,
 * the title, and the ad's label, source and action.
 */
public class ImageItemHolder {

    public View itemLayout;
    public View rippleView;
    public View contentLayout;
    public SimpleDraweeView coverImage;
    public SimpleDraweeView headerImage;
    public View lineView;
    public View dividerView;
    public View userLayout;
    public View userBg;
    public SimpleDraweeView avatarImage;
    public TextView nickText;
    public TextView labelText;
    public TextView titleText;
    public View adMarkView;
    public View adLabelView;
    public TextView adSourceView;
    public TextView adActionView;

    public ImageItemHolder(View itemView) {
        itemLayout = itemView.findViewById(R.id.image_item_layout);
        rippleView = itemLayout;
        contentLayout = itemView.findViewById(R.id.image_content);
        coverImage = (SimpleDraweeView) itemView.findViewById(R.id.image_cover);
        headerImage = (SimpleDraweeView) itemView.findViewById(R.id.image_header);
        lineView = itemView.findViewById(R.id.image_line);
        dividerView = itemView.findViewById(R.id.image_divider);
        userLayout = itemView.findViewById(R.id.image_user_layout);
        userBg = itemView.findViewById(R.id.image_user_bg);
        avatarImage = (SimpleDraweeView) itemView.findViewById(R.id.image_avatar);
        nickText = (TextView) itemView.findViewById(R.id.image_nick);
        labelText = (TextView) itemView.findViewById(R.id.image_label);
        titleText = (TextView) itemView.findViewById(R.id.image_title);
        adMarkView = itemView.findViewById(R.id.ad_extra);
        adLabelView = itemView.findViewById(R.id.ad_label);
        adSourceView = (TextView) itemView.findViewById(R.id.ad_source);
        adActionView = (TextView) itemView.findViewById(R.id.ad_action);
    }
}
