/*
 * Broadcast receiver that switches automatic downloading on or off: a "type" extra of 1 stops it
 * through DownVideoController, and any other value starts it.
 */
package com.yixia.videoeditor.cachevideo.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yixia.videoeditor.cachevideo.downvideocontroller.DownVideoController;
import com.yixia.videoeditor.commom.log.Logger2;

public class AutoCacheBroadCast extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent!=null){
		  // A missing "type" extra defaults to 1, so a broadcast without it stops automatic
		  // downloading.
		  int status = intent.getIntExtra("type", 1);
		  if(status == 1) {
			Logger2.log("devlog", "关闭自动下载");
			DownVideoController.stopAutoDownload();
			
		  }else {
			Logger2.log("devlog", "打开自动下载");
			DownVideoController.startAutoDownload();
		}
		}
	}


}
