package com.yixia.video.videoeditor.uilibs.imagewrapper;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The app's picture view: a Fresco drawee that the picture helpers load into.
 */
public class MpImageView extends SimpleDraweeView {

    public MpImageView(Context context) {
        super(context);
    }

    public MpImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MpImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
