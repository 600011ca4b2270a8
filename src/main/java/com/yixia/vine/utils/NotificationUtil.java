package com.yixia.vine.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.detail.ui.VideoDetailActivity1;

/** 上传完成的通知：点开看上传好的视频；进入主页时取消 */
public class NotificationUtil {

	private static final int UPLOAD_COMPLETE_NOTIFY = 3001;

	private final Context mContext;
	private final NotificationManager mManager;

	public NotificationUtil(Context context) {
		mContext = context;
		mManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public void showpUploadVideoCompleteNotification(String scid) {
		Intent intent = new Intent(mContext, VideoDetailActivity1.class).putExtra("scid", scid).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pending = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification notification = new Notification.Builder(mContext).setSmallIcon(R.drawable.app_icon)
				.setContentTitle(mContext.getString(R.string.app_name)).setContentText(mContext.getString(R.string.vine4_upload_complete))
				.setContentIntent(pending).setAutoCancel(true).build();
		mManager.notify(UPLOAD_COMPLETE_NOTIFY, notification);
	}

	public void cancelUploadCompleteNotification() {
		mManager.cancel(UPLOAD_COMPLETE_NOTIFY);
	}
}
