/*
 * Sticker panel that passes its layout resource to the base panel for inflation; its other hooks,
 * the click handler and setPlayProgress have empty bodies, so it reacts to no data, clicks or
 * playback position.
 */
package com.yixia.mprecord.editvideo.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.yixia.mprecord.R;
import com.yixia.mprecord.po.MpRecordMedia;

public class MpRecordEditVIdeoStickerView extends MpRecordEditVideoBaseView implements View.OnClickListener {

	public MpRecordEditVIdeoStickerView(Context context, EditCallBack callback) {
		super(context, callback);
	}

	@Override
	public void initViews() {

	}

	@Override
	public int getLayoutId() {
		return R.layout.mprecord_editvideo_sticker_view;
	}

	@Override
	public void setData(String videoPath, MpRecordMedia media) {

	}

	@Override
	public void bindListeners() {

	}

	@Override
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onClick(View v) {

	}

	public void setPlayProgress(float playCurrentPosition) {

	}
}
