package com.yixia.videoeditor.category.ui.singlelist.holder;

import android.view.View;

import com.yixia.videoeditor.videoplay.holder.VideoPlayViewHolder;

/** The play part of a picture or headline row, kept in the row view's tag like a video row's. */
public class AdImageHolder extends VideoPlayViewHolder {

    public AdImageHolder(View itemView) {
        super(itemView);
    }
}
