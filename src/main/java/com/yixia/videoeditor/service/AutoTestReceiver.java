/*
 * Handles the autotest broadcast: it copies the float under "res" and the text under "testResult"
 * into the shared MediaTestHelper instance, marks the run completed and saves.
 */
package com.yixia.videoeditor.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AutoTestReceiver extends BroadcastReceiver {
	MediaTestHelper helper;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.yixia.videoeditor.autotest")) {
			helper = MediaTestHelper.getInstance(context);
			float result = intent.getFloatExtra("res", 0.0f);
			Log.i("AutoTestHelp", "res------->" + result);
			String test = intent.getStringExtra("testResult");
			helper.setResult(result);
			helper.setTestResult(test);
			helper.setCompleted(true);
			helper.save();
		}
	}

}
