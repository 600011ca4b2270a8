package com.yixia.videoeditor.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives broadcasts and ignores them; onReceive has an empty body.
 */
public class DieReceiver2 extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	}

}
