package com.yixia.videoeditor.category.holder;

import android.view.View;

/** The ad part of a video row in the second style; the same views as {@link AdVideoHolder}. */
public class VideoAdHolder extends AdVideoHolder {

    public VideoAdHolder(View itemView) {
        super(itemView);
    }
}
