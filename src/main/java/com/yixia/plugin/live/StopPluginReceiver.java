/*
 * Ends the whole app process when the broadcast arrives, first by exiting the VM and then by
 * killing its own process id.
 */
package com.yixia.plugin.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 【插件】清理进程广播接收者
 *
 */
public class StopPluginReceiver extends BroadcastReceiver {

	public static final String ACTION = "com.yixia.extra.plugin.ACTION_STOP_PLUGIN";

	public StopPluginReceiver() {
		super();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		System.exit(0);
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
