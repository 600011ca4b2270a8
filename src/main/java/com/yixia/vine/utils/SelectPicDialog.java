package com.yixia.vine.utils;

import android.content.Context;

import com.yixia.videoeditor.R;

/** 封面来源的底部菜单：预设封面（reset_cover）、拍照、相机胶卷、取消 */
public class SelectPicDialog extends SelectIcoDialog {

	public SelectPicDialog(Context context, int theme) {
		super(context, theme, R.layout.select_pic_dialog);
	}
}
