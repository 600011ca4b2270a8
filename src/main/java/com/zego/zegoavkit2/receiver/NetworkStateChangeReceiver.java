/*
 * Forwards every broadcast it receives to a.a(), and does nothing while the field a is null.
 */
package com.zego.zegoavkit2.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zego.zegoavkit2.a.b;

public class NetworkStateChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (a != null) {
			a.a();
		}
	}

	// 当前网络状态广播监听器
	private b a;
}
