/*
 * Creates an ActivityHelper for each screen in onCreate, logs each activity result, and forwards
 * to the helper those that were not cancelled.
 */
package com.yixia.videoeditor.ui.base;

import android.content.Intent;
import android.os.Bundle;

import com.yixia.videoeditor.base.common.helper.ActivityHelper;
import com.yixia.videoeditor.commom.log.Logger2;

public abstract class UploadImageBaseActivity extends BaseActivity {

	public ActivityHelper uploadHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		uploadHelper = new ActivityHelper(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger2.log("baseactivity onActivityResult " + requestCode + ",data:" + data + ",resultCode:" + resultCode);
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_CANCELED results still reach super but never the helper.
		if (resultCode != RESULT_CANCELED) {
			uploadHelper.onActivityResult(requestCode, resultCode, data);
		}

	}

}
