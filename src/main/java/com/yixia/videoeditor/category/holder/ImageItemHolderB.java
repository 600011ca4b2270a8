package com.yixia.videoeditor.category.holder;

import android.view.View;

/** A picture row in style B; the same views as {@link ImageItemHolder}. */
public class ImageItemHolderB extends ImageItemHolder {

    public ImageItemHolderB(View itemView) {
        super(itemView);
    }
}
