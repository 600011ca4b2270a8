/*
 * Voice-change panel that hands its layout resource to the base panel for inflation and implements
 * the click listener interface; its data, listener, activity-result and click hooks do nothing.
 */
package com.yixia.mprecord.editvideo.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.yixia.mprecord.R;
import com.yixia.mprecord.po.MpRecordMedia;

public class MpRecordEditVideoChangeVoiceView extends MpRecordEditVideoBaseView implements View.OnClickListener {

	public MpRecordEditVideoChangeVoiceView(Context context, EditCallBack callBack) {
		super(context, callBack);
	}

	@Override
	public void initViews() {
	}

	@Override
	public int getLayoutId() {
		return R.layout.mprecord_editvideo_changevoice_view;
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
}
