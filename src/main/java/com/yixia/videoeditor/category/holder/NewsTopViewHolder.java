package com.yixia.videoeditor.category.holder;

import android.view.View;
import android.widget.TextView;

import com.yixia.videoeditor.R;

/** A headline row: its title and the views a tap goes to. */
public class NewsTopViewHolder {

    public View clickView;
    public View rippleView;
    public TextView titleView;

    public NewsTopViewHolder(View itemView) {
        clickView = itemView.findViewById(R.id.news_top_click);
        rippleView = itemView.findViewById(R.id.news_top_layout);
        titleView = (TextView) itemView.findViewById(R.id.news_top_title);
    }
}
