package com.yixia.widget.load;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One page of a LoadingView: an icon, a title, a subtitle and an action text (desc) whose tap goes
 * to its listener. Icon, subtitle and desc show only when their setShow says so.
 */
public class LoadingPage extends LinearLayout {

    private final ImageView iconView;
    private final TextView titleView;
    private final TextView subTitleView;
    private final TextView descView;

    public LoadingPage(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        iconView = new ImageView(context);
        titleView = new TextView(context);
        subTitleView = new TextView(context);
        descView = new TextView(context);
        addView(iconView);
        addView(titleView);
        addView(subTitleView);
        addView(descView);
        setShowIcon(false);
        setShowSubTitle(false);
        setShowDesc(false);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setSubTitle(CharSequence subTitle) {
        subTitleView.setText(subTitle);
    }

    public void setIcon(int resId) {
        iconView.setImageResource(resId);
    }

    public void setDesc(CharSequence desc) {
        descView.setText(desc);
    }

    public void setShowIcon(boolean show) {
        iconView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setShowSubTitle(boolean show) {
        subTitleView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setShowDesc(boolean show) {
        descView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setDescOnClickListener(View.OnClickListener listener) {
        descView.setOnClickListener(listener);
    }
}
