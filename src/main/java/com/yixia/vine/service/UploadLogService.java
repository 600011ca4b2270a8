/*
 * An IntentService subclass whose constructor hands the given name to the base class.
 */
package com.yixia.vine.service;

import android.app.IntentService;
import android.content.Intent;

public class UploadLogService extends IntentService {

	public UploadLogService(String name) {
		super(name);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
	}

}
