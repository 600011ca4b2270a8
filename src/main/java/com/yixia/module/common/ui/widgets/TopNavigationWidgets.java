package com.yixia.module.common.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yixia.module.common.ui.R;

/**
 * 顶部导航栏：返回按钮（btn_back）和居中的标题
 */
public class TopNavigationWidgets extends FrameLayout {
    public final View rootView;
    public final TextView titleView;

    public TopNavigationWidgets(Context context) {
        this(context, null);
    }

    public TopNavigationWidgets(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.common_widget_top_navigation, this, true);
        rootView = this;
        titleView = findViewById(R.id.tv_title);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public View getBackView() {
        return findViewById(R.id.btn_back);
    }
}
