package com.yixia.videoeditor.home.waterfall;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.videoeditor.R;

/** A row of two channel cells (layout waterfall_double_item): each a cover and a title. */
public class WaterfallViewHolder {

    public View leftItem;
    public SimpleDraweeView leftCover;
    public TextView leftTitle;
    public View rightItem;
    public SimpleDraweeView rightCover;
    public TextView rightTitle;

    public WaterfallViewHolder(View row) {
        leftItem = row.findViewById(R.id.waterfall_left_item);
        leftCover = (SimpleDraweeView) row.findViewById(R.id.waterfall_left_cover);
        leftTitle = (TextView) row.findViewById(R.id.waterfall_left_title);
        rightItem = row.findViewById(R.id.waterfall_right_item);
        rightCover = (SimpleDraweeView) row.findViewById(R.id.waterfall_right_cover);
        rightTitle = (TextView) row.findViewById(R.id.waterfall_right_title);
    }
}
