/*
 * Posts one notification about queued cached videos while the device is off wifi, when the service
 * is started and the wifi auto-download setting is on. onStart reads the preference and calls
 * showCacheNotification. That method checks the download list, wifi and notification permission,
 * then builds the message and the tap intent. getNotification then builds the Notification in the
 * way the platform version needs. The notification manager is fetched on first use and kept in a
 * field.
 */
package com.yixia.videoeditor.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.cachevideo.downvideocontroller.DownVideoController;
import com.yixia.videoeditor.commom.log.Logger2;
import com.yixia.videoeditor.commom.core.LocalStrings;
import com.yixia.videoeditor.commom.preference.PreferenceUtils;
import com.yixia.videoeditor.commom.utils.DeviceUtils;
import com.yixia.videoeditor.commom.utils.NetworkUtils;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.po.Remind;
import com.yixia.videoeditor.ui.FragmentTabsActivity;
import com.yixia.videoeditor.ui.stats.Analytics;

import java.util.List;

/**
 * 缓存视频推送通知service
 */
public class CacheNotificationService extends Service{

	private NotificationManager mNotificationManager;
	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Logger2.debug("sundu", "CacheNotificationService onCreate");
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		Logger2.debug("sundu", "CacheNotificationService onStart");
		// The notification path runs only when the boolean "wifi_auto_download" under "setting" is
		// true; otherwise the start does nothing.
		if (PreferenceUtils.getBoolean(this, "setting", "wifi_auto_download")) {
			showCacheNotification(this, 31, null);
		}

	}

	/**
	 * type serves as the intent extra, the PendingIntent request code and the notification id;
	 * push, when non-null, goes along as the "remind" extra, and the only shown caller passes
	 * null.
	 */
	private void showCacheNotification(Context context, int type, Remind push) {

		Logger2.debug("sundu", "push notification");
		Intent intent = new Intent(context, FragmentTabsActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("type", type);

		List<POChannel> downChannelList = DownVideoController.getDownloadList();
		// Nothing is posted when the download list is null or empty, when wifi is available, or
		// when notifications are disabled.
		if (downChannelList != null && downChannelList.size() > 0) {

			if (!NetworkUtils.isWifiAvailable(context) && LocalStrings.isNotificationEnabled(context)) {

				POChannel channel = downChannelList.get(0);
				String push_info = channel.push_info;
				Logger2.debug("sundu", "push info = ");
				
				String message_tosch = "";
				// With push_info null or empty the default message is used; with push_info "X" the
				// text becomes the head string, a space, then "X".
				if(push_info == null || push_info.isEmpty()){
					message_tosch = context.getString(R.string.cachevideo_push_message);
				}else{
					
					message_tosch = context.getString(R.string.cachevideo_push_message_head) + " " +push_info;
				}
				
				intent.putExtra("message", message_tosch);

				if (push != null) {

					intent.putExtra("remind", push);

				}

				// FLAG_CANCEL_CURRENT drops any earlier PendingIntent with the same request code,
				// so a tap delivers this call's message and extras rather than older ones.
				PendingIntent contentIntent = PendingIntent.getActivity(context, type, intent,
						PendingIntent.FLAG_CANCEL_CURRENT);

				Notification notification = getNotification(context, R.drawable.app_icon,
						context.getString(R.string.app_name) + " "
								+ context.getString(R.string.message_notification_ticker, 1), message_tosch, 1,
						contentIntent);

				if (mNotificationManager == null) {
					mNotificationManager = (NotificationManager) context
							.getSystemService(Context.NOTIFICATION_SERVICE);
				}

				// Cancelling the same id first removes a previous cache notification before the
				// new one is posted.
				mNotificationManager.cancel(type);
				mNotificationManager.notify(type, notification);
				
				Analytics.onEvent(context, "Free_video_Push");
			}
		}

	}

	private Notification getNotification(Context context, int iconResId, CharSequence ticker,
			CharSequence contentText, int number, PendingIntent contentIntent) {
		Notification notification;
		// Jelly Bean and later use build() and set the ticker; older releases use
		// getNotification() and stamp the current time.
		if (DeviceUtils.hasJellyBean()) {
			notification = new Notification.Builder(context).setTicker(ticker).setSmallIcon(iconResId)
					.setNumber(number).setAutoCancel(true).setContentIntent(contentIntent)
					.setContentTitle(context.getString(R.string.app_name)).setContentText(contentText).build();
		} else {
			notification = new Notification.Builder(context).setAutoCancel(true)
					.setContentTitle(context.getString(R.string.app_name)).setContentText(contentText)
					.setContentIntent(contentIntent).setNumber(number).setSmallIcon(iconResId)
					.setWhen(System.currentTimeMillis()).setOngoing(true).getNotification();

			notification.flags = Notification.FLAG_AUTO_CANCEL;
		}

		return notification;
	}



}
