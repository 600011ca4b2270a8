/*
 * Inflates a loading layout into itself and keeps its spinner image animated only while the view
 * is shown. Each constructor stores the context and calls initView, which starts the animation at
 * once. setVisibility restarts the animation on VISIBLE and clears it on INVISIBLE or GONE.
 * clearAnimation also stops the image, because the animation runs on that child rather than on
 * this layout.
 */
package com.yixia.videoeditor.category.views;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.yixia.videoeditor.R;

public class LoadingView extends LinearLayout {
    public ImageView loadingImage;
    public Context context;
    private View rootView;
    public LoadingView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    public void initView() {
        // With attachToRoot true the returned view is this layout itself, so the lookups below
        // search the freshly inflated children.
        View view = LayoutInflater.from(context).inflate(R.layout.loading_view_layout, this, true);// 加上个true，就不用再addview啦．．可查看inflate的源码可知
        loadingImage = (ImageView) view.findViewById(R.id.loading);
        rootView = view.findViewById(R.id.mRootView);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.videoplay_start_loading);
        loadingImage.startAnimation(animation);
    }

    /**
     * Colors the inflated mRootView child, not this LinearLayout.
     */
    public void setLoadingViewBg(@ColorInt int color){
        rootView.setBackgroundColor(color);
    }
    @Override
    public void clearAnimation() {
        super.clearAnimation();
        if (loadingImage != null) {
            loadingImage.clearAnimation();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        if (visibility == VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.videoplay_start_loading);
            loadingImage.startAnimation(animation);
        }
        if (visibility == INVISIBLE || visibility == GONE) {
            loadingImage.clearAnimation();
        }
        super.setVisibility(visibility);
    }

}
