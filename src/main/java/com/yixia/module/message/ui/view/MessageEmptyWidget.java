/*
 * Builds a fixed empty-state panel in code: an image and two text lines, stacked vertically and
 * centred. The one- and two-argument constructors chain into the three-argument one, so every
 * instance gets the same children in the same order.
 */
package com.yixia.module.message.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yixia.module.message.ui.R;

import util.DensityUtil;

public class MessageEmptyWidget extends LinearLayout {

    public MessageEmptyWidget(Context context) {
        this(context,null);
    }

    public MessageEmptyWidget(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * Children appear in the order they are added, so the subtitle sits directly under the icon
     * and the title comes last. Reordering these calls reorders the panel.
     */
    public MessageEmptyWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        initIcon(context);
        initSubtitle(context);
        initTitle(context);
    }

    /**
     * Each field is null until its init method runs in the constructor, and each later call to
     * that method points it at a new view.
     */
    public TextView titleView,subtitleView;

    public final void initIcon(Context context){
        // Fixed box of 139 by 114 dp. dipToPx scales by screen density, and the int cast drops the
        // fraction.
        FrameLayout.LayoutParams  params = new FrameLayout.LayoutParams((int)DensityUtil.dipToPx(context,139),(int)DensityUtil.dipToPx(context,114));
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.message_sdk_ic_empty);
        addView(imageView,params);
    }

    public final void initTitle(Context context){
        titleView = new TextView(context);
        titleView.setText("愿你无论何时，心中满满");
        titleView.setTextSize(15);
        // ARGB value: alpha 0x4D, roughly 30 percent opacity, over the colour 0x24242C.
        titleView.setTextColor(0x4D24242C);
        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        params.topMargin = (int)DensityUtil.dipToPx(context,10);
        addView(titleView,params);
    }

    public final void initSubtitle(@NonNull Context context){
        subtitleView = new TextView(context);
        subtitleView.setText("这里空空如也");
        subtitleView.setTextSize(15);
        subtitleView.setTextColor(0xff000000);
        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        params.topMargin = (int) DensityUtil.dipToPx(context,27);
        addView(subtitleView,params);
    }

    // The given text is ignored; the widget keeps its fixed texts.
    public void setText(CharSequence text){
    }
}
