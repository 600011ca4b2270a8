package com.yixia.videoeditor.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.appbar.AppBarLayout;

/**
 * The profile's cover picture behind the pull-down app bar: `UserDetailsFragment` registers it with
 * the bar's offset listeners; pulled down (a positive offset) it grows from its top edge by the
 * pulled distance, scrolled up it stays as it is.
 */
public class ScaleImageView extends AppCompatImageView implements AppBarLayout.OnOffsetChangedListener {

    public ScaleImageView(Context context) {
        super(context);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int height = getHeight();
        float scale = height > 0 && verticalOffset > 0 ? (height + verticalOffset) / (float) height : 1f;
        setPivotX(getWidth() / 2f);
        setPivotY(0);
        setScaleX(scale);
        setScaleY(scale);
    }
}
