package com.yixia.videoeditor.category.holder;

import android.view.View;

/** A picture row in style A; the same views as {@link ImageItemHolder}. */
public class ImageItemHolderA extends ImageItemHolder {

    public ImageItemHolderA(View itemView) {
        super(itemView);
    }
}
