package com.yixia.videoeditor.ui.home;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.videoeditor.R;

/**
 * A cell of the 360° video grid (layout video_qj_item_small): the cover, the text on its colour
 * band, and the padded container.
 */
public class VideoQjViewHolder {
    public View container;
    public SimpleDraweeView image;
    public TextView descView;
    public View colorView;

    public VideoQjViewHolder(View view) {
        container = view.findViewById(R.id.qj_item_container);
        image = (SimpleDraweeView) view.findViewById(R.id.qj_item_image);
        descView = (TextView) view.findViewById(R.id.qj_item_desc);
        colorView = view.findViewById(R.id.qj_item_color);
    }
}
