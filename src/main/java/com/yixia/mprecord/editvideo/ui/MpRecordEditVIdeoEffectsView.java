/*
 * Effects panel that only supplies its layout resource to the base panel, which inflates it; its
 * data, listener and activity-result hooks do nothing.
 */
package com.yixia.mprecord.editvideo.ui;

import android.content.Context;
import android.content.Intent;

import com.yixia.mprecord.R;
import com.yixia.mprecord.po.MpRecordMedia;

public class MpRecordEditVIdeoEffectsView extends MpRecordEditVideoBaseView {
	public MpRecordEditVIdeoEffectsView(Context context, EditCallBack callBack) {
		super(context, callBack);
	}

	@Override
	public void initViews() {
	}

	@Override
	public int getLayoutId() {
		return R.layout.mprecord_editvideo_effects_view;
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
}
