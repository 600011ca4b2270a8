package com.yixia.vine.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** 可按角度转动的图标（拍摄页菜单的箭头，展开时转 180 度） */
public class RotateImageView extends ImageView {

	public RotateImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
