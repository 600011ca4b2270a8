/*
 * On any broadcast it receives, hands the receiving context to MessageDispatcher.registerDispatch;
 * the intent and its action are ignored.
 */
package com.yixia.videoeditor.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yixia.videoeditor.base.common.helper.MessageDispatcher;

public class NotificationBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		MessageDispatcher.registerDispatch(context);
	}

}
