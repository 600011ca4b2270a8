package com.yixia.vine.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.yixia.videoeditor.R;

/**
 * 视频的“更多”菜单：分享各项、复制链接、删除或举报、可见范围、取消。
 * 点击交给 setOnClickListener 的监听。自己的视频（或自己转发的）显示删除与可见范围，
 * 别人的显示举报；isRemove() 说明删除一项是否可用。
 */
public class MoreMenuDialog extends Dialog implements View.OnClickListener {

	private static final int[] ITEM_IDS = { R.id.qq, R.id.weixin, R.id.weixin_friends, R.id.qq_zone, R.id.sina_weibo,
			R.id.renren, R.id.qq_weibo, R.id.copy_url, R.id.remove_video, R.id.private_setting_onclick,
			R.id.all_private, R.id.fans_private, R.id.self_private, R.id.cancel_button };

	private View.OnClickListener mListener;
	private boolean mRemove;

	public MoreMenuDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.more_menu_dialog);
		for (int id : ITEM_IDS) {
			findViewById(id).setOnClickListener(this);
		}
	}

	public void setOnClickListener(View.OnClickListener listener) {
		mListener = listener;
	}

	public boolean isRemove() {
		return mRemove;
	}

	@Override
	public void onClick(View v) {
		if (mListener != null) {
			mListener.onClick(v);
		} else {
			dismiss();
		}
	}

	/**
	 * isMine：视频是自己的；isPub：当前可见范围（2 所有人，1 粉丝，-1 自己）；isMyForward：自己转发的。
	 */
	public void show(String title, int gravity, boolean isMine, int isPub, boolean isMyForward) {
		mRemove = isMine || isMyForward;
		findViewById(R.id.remove_video).setVisibility(mRemove ? View.VISIBLE : View.GONE);
		findViewById(R.id.private_setting_onclick).setVisibility(isMine ? View.VISIBLE : View.GONE);
		int[] privacy = { R.id.all_private, R.id.fans_private, R.id.self_private };
		int[] values = { 2, 1, -1 };
		for (int i = 0; i < privacy.length; i++) {
			View row = findViewById(privacy[i]);
			row.setVisibility(isMine ? View.VISIBLE : View.GONE);
			row.setSelected(isPub == values[i]);
		}
		setTitle(title);
		getWindow().setGravity(gravity);
		show();
	}
}
