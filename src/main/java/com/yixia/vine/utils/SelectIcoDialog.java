package com.yixia.vine.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.yixia.videoeditor.R;

/**
 * 头像来源的底部菜单：拍照（reset_capture）、相机胶卷（reset_photos）、取消。
 * 选项的点击交给 setOnClickListener 的监听，然后关闭。
 */
public class SelectIcoDialog extends Dialog implements View.OnClickListener {

	private View.OnClickListener mListener;

	public SelectIcoDialog(Context context, int theme) {
		this(context, theme, R.layout.select_ico_dialog);
	}

	protected SelectIcoDialog(Context context, int theme, int layoutId) {
		super(context, theme);
		setContentView(layoutId);
		for (int id : new int[] { R.id.reset_capture, R.id.reset_photos, R.id.reset_cover, R.id.reset_cancel }) {
			View v = findViewById(id);
			if (v != null) {
				v.setOnClickListener(this);
			}
		}
	}

	public void setOnClickListener(View.OnClickListener listener) {
		mListener = listener;
	}

	@Override
	public void onClick(View v) {
		if (mListener != null && v.getId() != R.id.reset_cancel) {
			mListener.onClick(v);
		}
		dismiss();
	}

	/** 按 gravity 放在窗口里显示 */
	public void show(String title, int gravity) {
		setTitle(title);
		getWindow().setGravity(gravity);
		show();
	}
}
