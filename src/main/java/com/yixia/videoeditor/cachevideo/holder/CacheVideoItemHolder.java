package com.yixia.videoeditor.cachevideo.holder;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.videoeditor.R;

/** A cached video's row: its cover, the play mark over it, its owner's avatar and its title. */
public class CacheVideoItemHolder {

    public View contentLayout;
    public SimpleDraweeView coverView;
    public View playView;
    public SimpleDraweeView iconView;
    public TextView titleView;

    public CacheVideoItemHolder(View itemView) {
        contentLayout = itemView.findViewById(R.id.cache_item_content);
        coverView = (SimpleDraweeView) itemView.findViewById(R.id.cache_item_cover);
        playView = itemView.findViewById(R.id.cache_item_play);
        iconView = (SimpleDraweeView) itemView.findViewById(R.id.cache_item_icon);
        titleView = (TextView) itemView.findViewById(R.id.cache_item_title);
    }
}
