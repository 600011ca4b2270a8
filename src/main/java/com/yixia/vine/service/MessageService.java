/*
 * Runs a started service that polls a remind endpoint every two minutes while a user token is
 * stored. It turns the counts in each reply into status-bar notifications and an app broadcast. A
 * start command posts a message to the handler, which launches at most one background request at a
 * time. A completion flag guards this and is reset by the result step. The result step reads the
 * user's notification switches from shared preferences, posts a notification for each enabled
 * category with a positive count, stores the latest push id and schedules the next poll.
 */
package com.yixia.vine.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.tencent.mm.sdk.platformtools.Log;
import com.yixia.videoeditor.R;
import com.yixia.vine.VineApplication;
import com.yixia.vine.api.BaseAPI;
import com.yixia.vine.log.Logger;
import com.yixia.vine.os.ThreadTask;
import com.yixia.vine.po.POUser.TOKEN;
import com.yixia.vine.po.Remind;
import com.yixia.videoeditor.ui.FragmentTabsActivity;
import com.yixia.videoeditor.login.newui.LoginActivity;
import com.yixia.vine.utils.GetNewVersionTask;
import com.yixia.vine.utils.JsonUtils;
import com.yixia.vine.utils.StringUtils;
import com.yixia.vine.utils.Utils;

import java.util.Date;
import java.util.HashMap;

/**
 * The *_NOTIFY constants serve both as notification ids and as PendingIntent request codes, so
 * each category replaces only its own earlier notification; MESSAGE_NOTIFY shares the value 0 with
 * reqMessage, but the two are used in unrelated places.
 */
public class MessageService extends Service {

	/**
	 * 获取消息
	 */
	private static final int reqMessage = 0;
	/**
	 * 私信消息通知
	 */
	public static final int MESSAGE_NOTIFY = 0;
	/**
	 * 粉丝数通知
	 */
	public static final int FANS_NOTIFY = 1;
	/**
	 * 访问数通知
	 */
	public static final int VISITOR_NOTIFY = 2;

	/**
	 * 系统广播信息通知
	 */
	public static final int BROADCAST_NOTIFY = 3;

	/**
	 * @我 的信息通知
	 */
	public static final int ATME_NOTIFY = 4;
	
	/**
	 * 评论通知
	 */
	public static final int COMMENT_NOTIFY = 5; 
	
	/**
	 * 上传失败
	 */
	public static final int UPLOADING_NOTIFY = 6; 
	
	/**
	 * 赞
	 */
	public static final int LIKE_NOTIFY = 7;
	
	/**
	 * 转发
	 */
	public static final int FORWARD_NOTIFY = 8;
	
	/**
	 * 好友
	 */
	public static final int FRIEND_NOTIFY = 9;
	
	/**
	 * 推送
	 */
	public static final int PUSH_NOTIFY = 10;
	
	/**
	 * 评论通知开关
	 */
	public static final String NOTIFICATION_COMMENT = "notification_comment";
	
	/**
	 * 赞通知开关
	 */
	public static final String NOTIFICATION_GOOD = "notification_good";
	
	/**
	 * 转发通知开关
	 */
	public static final String NOTIFICATION_FORWARD = "notification_forward";
	
	/**
	 * 粉丝通知开关
	 */
	public static final String NOTIFICATION_FANS = "notification_fans";
	
	/**
	 * 是否启用通知开关
	 */
	public static final String IS_NOTIFICATION = "is_notification";
	
	/**
	 * 有新消息 用于自动跳转
	 */
	public static final String NEW_MESSAGE = "new_message";
	
	/**
	 * 有新的评论消息 用于自动跳转
	 */
	public static final String NEW_COMMENT_MESSAGE = "new_message";
	
	/**
	 * 有新的赞消息 用于自动跳转
	 */
	public static final String NEW_LIKE_MESSAGE = "new_message";
	
	/**
	 * 有新的转发消息 用于自动跳转
	 */
	public static final String NEW_FORWORD_MESSAGE = "new_message";
	
	/**
	 * Boolean extra set on the intent opened from a fans notification; unlike the comment, like
	 * and forward keys above, which all share NEW_MESSAGE's string, this key is distinct.
	 */
	public static final String NEW_FANS_MESSAGE = "new_fans_message";
	
	/**
	 * Boolean extra for the intent opened from a new-friend notification.
	 */
	public static final String NEW_FRIEND_MESSAGE = "new_friend_message";
	
	/**
	 * Extra holding the Remind.Push object itself, sent together with NEW_PUSH_MESSAGE.
	 */
	public static final String NEW_PUSH = "new_push";
	
	/**
	 * Boolean extra marking that the activity was opened from a push notification.
	 */
	public static final String NEW_PUSH_MESSAGE = "new_push_message";

	/**
	 * Broadcast intent rebuilt on each successful poll; its action is the notification_yixia
	 * string resource, and it carries the parsed Remind under that same string as extra key.
	 */
	private Intent mIntent;

	/**
	 * 通知
	 */
	private NotificationManager mNotificationManager;

	/**
	 * 获取消息时间间隔
	 */
	private static final long DELAY_TIME = 60 * 1000 * 2;
	
	/**
	 * 获取最新版本时间间隔
	 */
	private static final long GET_NEW_VERSION_TIME = 60 * 60 * 1000 * 24;
	
	/**
	 * True while no request is running: the handler starts a MessageAsync only when this is set
	 * and then clears it, and onPostExecute sets it again, so a start command arriving mid-request
	 * does not launch a second one.
	 */
	private boolean messageRequestComplete = true;
	/**
	 * Re-read from preferences on each start command, each request and each result, so a logout
	 * between steps stops the request or the notifications.
	 */
	private String usertoken;
	
	/**
	 * 消息通知开关
	 */
	private boolean isNotification;
	
	/**
	 * 粉丝通知开关
	 */
	private boolean isFansNotification;
	
	/**
	 * 赞通知开关
	 */
	private boolean isLikeNotification;
	
	/**
	 * 转发通知开关
	 */
	private boolean isForwardNotification;
	
	/**
	 * 评论通知开关
	 */
	private boolean isCommentNotification;

	/**
	 * Built at field initialisation with the no-argument Handler constructor, so it delivers on
	 * the looper of the thread that constructs the service; both the immediate start and the
	 * delayed repoll arrive here as reqMessage (0).
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case reqMessage:
				if (messageRequestComplete) {
					MessageAsync messageAsync = new MessageAsync();
					messageAsync.execute();
					messageRequestComplete = false;
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onCreate() {
		// Fetched before any start command so every show*Notification call has a manager to post
		// to.
		mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		usertoken = Utils.getSharePreference(getApplicationContext(),
				TOKEN.USERINFO.toString(), TOKEN.TOKEN_YIXIA.toString());
		// Without a stored token nothing is queued, so no polling loop begins.
		if (StringUtils.isNotEmpty(usertoken)) {
			// Dropping any pending delayed poll before posting an immediate one keeps a single
			// scheduled message; a restart 30 seconds into the two-minute wait polls now instead
			// of twice.
			messageHandler.removeMessages(reqMessage);
			messageHandler.sendEmptyMessage(reqMessage);
		}

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null makes the service start-only; clients cannot bind to it.
		return null;
	}

	/**
	 * One poll cycle: the background step runs the version check and the HTTP request and returns
	 * null on no token or any failure, and onPostExecute re-arms the next poll whatever the
	 * outcome.
	 */
	private class MessageAsync extends ThreadTask<Void, Void, Remind> {

		@Override
		protected Remind doInBackground(Void... params) {
			usertoken = Utils.getSharePreference(getApplicationContext(),
					TOKEN.USERINFO.toString(), TOKEN.TOKEN_YIXIA.toString());

			long updateTime = Utils.getSharePreferenceLong(getApplicationContext(), "update", "request_update_version");
			// Fires only when a timestamp exists and is older than GET_NEW_VERSION_TIME
			// (86,400,000 ms); a stamp 25 hours old gives 90,000,000 ms and fires, while the first
			// run with no stamp skips and lets onPostExecute write one.
			if(updateTime > 0 && (new Date().getTime() - updateTime)>GET_NEW_VERSION_TIME){
				new GetNewVersionTask(getApplicationContext(), VineApplication.getInstance(), false).execute();
			}
			if (StringUtils.isNotEmpty(usertoken)) {
				// The channel defaults to the default_channel string; the UMENG_CHANNEL meta-data
				// of the named package replaces it when readable, and any exception, such as a
				// missing package or absent meta-data, leaves the default in place.
				String mUmengChannel = getString(R.string.default_channel);
				try {
					final String packageName = "com.yixia.videoeditor";
					PackageInfo packageInfo = getPackageManager()
							.getPackageInfo(packageName,
									PackageManager.GET_META_DATA);
					if (packageInfo != null) {
						mUmengChannel = packageInfo.applicationInfo.metaData
								.getString("UMENG_CHANNEL");
						Log.e("miaopai", "message mUmengChannel "
								+ mUmengChannel);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					HashMap<String, Object> hash = new HashMap<String, Object>();
					hash.put("token", usertoken);
					hash.put("channel", mUmengChannel);
					// Sends the last stored push id, or 1 when none has been saved yet;
					// onPostExecute updates it from each reply.
					hash.put("push",
							Utils.getSharePreferenceInt(getApplicationContext(), "push", "push_id", 1));
					String JSONString = BaseAPI.getRequestString(
							"https://api.remind-service.example/m/v4_remind.json", hash);
					Remind remind = JsonUtils.jsonToRemind(JSONString);
					return remind;
				} catch (Exception e) {
					Logger.e(e);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Remind result) {
			// The timestamp is written when none is stored yet or when a day has passed, so the
			// version check in the background step fires once a day since the last check.
			long lastUpdateTime = Utils.getSharePreferenceLong(getApplicationContext(), "update", "request_update_version");
			if (lastUpdateTime <= 0 || (new Date().getTime() - lastUpdateTime) > GET_NEW_VERSION_TIME) {
				Utils.putSharePreference(getApplicationContext(), "update", "request_update_version", new Date().getTime());
			}
			if (result != null) {
				// The token is checked again so that a logout during the request suppresses
				// notifications and the broadcast.
				usertoken = Utils.getSharePreference(getApplicationContext(),
						TOKEN.USERINFO.toString(), TOKEN.TOKEN_YIXIA.toString());
				isNotification = Utils.getSharePreferenceBooleanDefaultTrue(
						getApplicationContext(), TOKEN.USERINFO.toString(), IS_NOTIFICATION);
				isFansNotification = Utils.getSharePreferenceBooleanDefaultTrue(
						getApplicationContext(), TOKEN.USERINFO.toString(), NOTIFICATION_FANS);
				isLikeNotification = Utils.getSharePreferenceBooleanDefaultTrue(
						getApplicationContext(), TOKEN.USERINFO.toString(), NOTIFICATION_GOOD);
				isForwardNotification = Utils.getSharePreferenceBooleanDefaultTrue(
						getApplicationContext(), TOKEN.USERINFO.toString(), NOTIFICATION_FORWARD);
				// Unlike the other switches, the comment switch uses the plain boolean getter
				// instead of the default-true one.
				isCommentNotification = Utils.getSharePreferenceBoolean(
						getApplicationContext(), TOKEN.USERINFO.toString(), NOTIFICATION_COMMENT);
				
				if (StringUtils.isNotEmpty(usertoken)) {

					messageRequestComplete = true;

					mIntent = new Intent(getString(R.string.notification_yixia));
					mIntent.putExtra(
							getString(R.string.notification_yixia), result);

					// Reset before the talent and system counts below are assigned; the Remind is
					// already in mIntent, and the broadcast goes out only after messageCnt is
					// final.
					result.messageCnt = 0;
					
					// 粉丝
					if (result.fans.cnt > 0 && isFansNotification) {
						showFansNotification(result.fans.cnt, result.fans.text);
					}
					
					// 赞
					if (result.like.cnt > 0 && isLikeNotification) {
						showLikeNotification(result.like.cnt, result.like.text);
					}
					
					// 转发
					if (result.forward.cnt > 0 && isForwardNotification) {
						showForwardNotification(result.forward.cnt, result.forward.text);
					}
					
					// 评论
					if (result.comment.cnt > 0 && isCommentNotification) {
						showCommentNotification(result.comment.cnt, result.comment.text);
					}
					
					// 关注
					if (result.newFriend.cnt > 0) {
						showFriendNotification(result.newFriend.cnt, result.newFriend.text);
					}
					
					// The stored id is read before it is replaced below, so a push notification
					// needs a positive id saved from an earlier reply.
					int pushId = Utils.getSharePreferenceInt(getApplicationContext(), "push", "push_id");
					// 推送
					if (result.push.cnt > 0 && pushId>0) {
						showPushNotification(result.push.cnt, result.push.text, result.push);
					}
					
					// Saves the reply's push id so the next request sends it as the push
					// parameter.
					if (result.push != null && result.push.id > 0) {
						Utils.removeSharePreference(getApplicationContext(), "push", "push_id");
						Utils.putSharePreference(getApplicationContext(), "push", "push_id", result.push.id);
					}

					// The system-message count overrides the talent count when both are positive:
					// talent 3 and system 5 gives 5, talent 3 and system 0 gives 3.
					if (result.talent.cnt > 0) {
						result.messageCnt = result.talent.cnt;
					}
					
					if (result.sysMessage.cnt > 0) {
						result.messageCnt = result.sysMessage.cnt;
					}
					
					// Only this combined count is gated by the master IS_NOTIFICATION switch.
					if (isNotification && result.messageCnt > 0) {
						showBroadcastNotification(result.messageCnt);
					}

					sendBroadcast(mIntent);
				}
			}
			// 请求失败时也允许下一次轮询
			messageRequestComplete = true;
			// Re-arms the loop 120,000 ms (two minutes) later even when result is null; the
			// literal 0 is reqMessage.
			messageHandler.sendEmptyMessageDelayed(0, DELAY_TIME);
			super.onPostExecute(result);
		}
	}

	/**
	 * 评论消息通知（跳转登录页）
	 * @param title
	 * @param body
	 */
	@SuppressWarnings("unused")
	private void showCommentNotification(String title, String body) {
		// Opens the login screen with CLEAR_TOP and also records the flag in preferences, so the
		// flag is set even if the notification is never tapped.
		Intent intent = new Intent(this, LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("newMessage", true);
		intent.putExtra("isNewCommentMessage", true);
		Utils.putSharePreference(this, "preferences", "isNewCommentMessage", true);
		PendingIntent pendIntent = PendingIntent.getActivity(this,
				COMMENT_NOTIFY, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		int icon = R.drawable.app_icon;
		CharSequence tickerText = getString(R.string.app_name);
		long when = System.currentTimeMillis();
		Notification notification = new Notification(icon, tickerText, when);
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.setLatestEventInfo(this, title,
				body, pendIntent);
		// Cancelling under the same id before notify removes any earlier comment notification
		// before posting the new one.
		mNotificationManager.cancel(COMMENT_NOTIFY);
		mNotificationManager.notify(COMMENT_NOTIFY, notification);
	}

	/**
	 * 评论消息通知
	 * @param newCnt 新消息个数
	 */
	@SuppressWarnings("unused")
	private void showCommentNotification(int newCnt, String text){
		// Ticker and body are the server-supplied text and number shows the count;
		// FLAG_CANCEL_CURRENT discards any earlier PendingIntent with request code COMMENT_NOTIFY,
		// so the new extras apply.
		Intent intent = new Intent(this,
				FragmentTabsActivity.class);
		intent.putExtra(NEW_COMMENT_MESSAGE, true);
		PendingIntent pendIntent = PendingIntent.getActivity(this,
				COMMENT_NOTIFY, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		int icon = R.drawable.app_icon;
		long when = System.currentTimeMillis();
		Notification notification = new Notification(icon, text, when);
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.number = newCnt;
		notification.setLatestEventInfo(this, getString(R.string.app_name),
				text, pendIntent);
		mNotificationManager.cancel(COMMENT_NOTIFY);
		mNotificationManager.notify(COMMENT_NOTIFY, notification);
	}

	private void showAtmeNotification(String title, String body) {
		// Same login-screen pattern as the string overload of showCommentNotification, keyed by
		// ATME_NOTIFY and the isNewAtmeMessage flag.
		Intent intent = new Intent(this, LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("newMessage", true);
		intent.putExtra("isNewAtmeMessage", true);
		Utils.putSharePreference(this, "preferences", "isNewAtmeMessage", true);
		PendingIntent pendIntent = PendingIntent.getActivity(this,
				ATME_NOTIFY, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		int icon = R.drawable.app_icon;
		CharSequence tickerText = getString(R.string.app_name);
		long when = System.currentTimeMillis();
		Notification notification = new Notification(icon, tickerText, when);
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.setLatestEventInfo(this, title,
				body, pendIntent);
		mNotificationManager.cancel(ATME_NOTIFY);
		mNotificationManager.notify(ATME_NOTIFY, notification);
	}

	/**
	 * 系统广播发来的消息
	 */
	private void showBroadcastNotification(int newCnt) {
		Intent intent = new Intent(this,
				FragmentTabsActivity.class);
		intent.putExtra(NEW_MESSAGE, true);
		PendingIntent pendIntent = PendingIntent.getActivity(this,
				MESSAGE_NOTIFY, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		int icon = R.drawable.app_icon;
		// The ticker joins the app name and the message_notification_ticker string formatted with
		// newCnt; the body uses the formatted string alone.
		CharSequence tickerText = getString(R.string.app_name) + " "
				+ getString(R.string.message_notification_ticker, newCnt);
		long when = System.currentTimeMillis();
		Notification notification = new Notification(icon, tickerText, when);
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.number = newCnt;

		notification.setLatestEventInfo(this, getString(R.string.app_name),
				getString(R.string.message_notification_ticker, newCnt),
				pendIntent);
		mNotificationManager.cancel(MESSAGE_NOTIFY);
		mNotificationManager.notify(MESSAGE_NOTIFY, notification);
	}

	/**
	 * 粉丝通知
	 * @param newCnt
	 */
	@SuppressWarnings("unused")
	private void showFansNotification(int newCnt, String text) {
		Intent intent = new Intent(this,
				FragmentTabsActivity.class);
		// Fans, friend and push notifications each set their own extra key, so the tab activity
		// can tell them apart.
		intent.putExtra(NEW_FANS_MESSAGE, true);
		PendingIntent pendIntent = PendingIntent.getActivity(this,
				FANS_NOTIFY, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		int icon = R.drawable.app_icon;
		long when = System.currentTimeMillis();
		Notification notification = new Notification(icon, text, when);
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.number = newCnt;
		notification.setLatestEventInfo(this, getString(R.string.app_name),
				text, pendIntent);
		mNotificationManager.cancel(FANS_NOTIFY);
		mNotificationManager.notify(FANS_NOTIFY, notification);
	}
	
	/**
	 * 新好友通知
	 * @param newCnt
	 */
	@SuppressWarnings("unused")
	private void showFriendNotification(int newCnt, String text) {
		Intent intent = new Intent(this,
				FragmentTabsActivity.class);
		intent.putExtra(NEW_FRIEND_MESSAGE, true);
		PendingIntent pendIntent = PendingIntent.getActivity(this,
				FRIEND_NOTIFY, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		int icon = R.drawable.app_icon;
		long when = System.currentTimeMillis();
		Notification notification = new Notification(icon, text, when);
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.number = newCnt;
		notification.setLatestEventInfo(this, getString(R.string.app_name),
				text, pendIntent);
		mNotificationManager.cancel(FRIEND_NOTIFY);
		mNotificationManager.notify(FRIEND_NOTIFY, notification);
	}
	
	/**
	 * 推送通知
	 * @param newCnt
	 */
	@SuppressWarnings("unused")
	private void showPushNotification(int newCnt, String text, Remind.Push push) {
		Intent intent = new Intent(this,
				FragmentTabsActivity.class);
		intent.putExtra(NEW_PUSH_MESSAGE, true);
		// The Push object travels as an extra so the opened activity can read its content.
		intent.putExtra(NEW_PUSH, push);
		PendingIntent pendIntent = PendingIntent.getActivity(this,
				PUSH_NOTIFY, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		int icon = R.drawable.app_icon;
		long when = System.currentTimeMillis();
		Notification notification = new Notification(icon, text, when);
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.number = newCnt;
		notification.setLatestEventInfo(this, getString(R.string.app_name),
				text, pendIntent);
		mNotificationManager.cancel(PUSH_NOTIFY);
		mNotificationManager.notify(PUSH_NOTIFY, notification);
	}
	
	/**
	 * 赞通知
	 * @param newCnt
	 */
	@SuppressWarnings("unused")
	private void showLikeNotification(int newCnt, String text) {
		Intent intent = new Intent(this,
				FragmentTabsActivity.class);
		// Like and forward both set NEW_MESSAGE, the same key that broadcast notifications use.
		intent.putExtra(NEW_MESSAGE, true);
		PendingIntent pendIntent = PendingIntent.getActivity(this,
				LIKE_NOTIFY, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		int icon = R.drawable.app_icon;
		long when = System.currentTimeMillis();
		Notification notification = new Notification(icon, text, when);
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.number = newCnt;
		notification.setLatestEventInfo(this, getString(R.string.app_name),
				text, pendIntent);
		mNotificationManager.cancel(LIKE_NOTIFY);
		mNotificationManager.notify(LIKE_NOTIFY, notification);
	}
	
	/**
	 * 转发通知
	 * @param newCnt
	 */
	@SuppressWarnings("unused")
	private void showForwardNotification(int newCnt, String text) {
		Intent intent = new Intent(this,
				FragmentTabsActivity.class);
		intent.putExtra(NEW_MESSAGE, true);
		PendingIntent pendIntent = PendingIntent.getActivity(this,
				FORWARD_NOTIFY, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		int icon = R.drawable.app_icon;
		long when = System.currentTimeMillis();
		Notification notification = new Notification(icon, text, when);
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.number = newCnt;
		notification.setLatestEventInfo(this, getString(R.string.app_name),
				text, pendIntent);
		mNotificationManager.cancel(FORWARD_NOTIFY);
		mNotificationManager.notify(FORWARD_NOTIFY, notification);
	}

	private void showVisitorNotification(String title, String body) {
		// Same login-screen pattern, with VISITOR_NOTIFY as both notification id and request code.
		Intent intent = new Intent(this, LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("newMessage", true);
		intent.putExtra("isNewVisitorMessage", true);
		Utils.putSharePreference(this, "preferences", "isNewVisitorMessage", true);
		PendingIntent pendIntent = PendingIntent.getActivity(this,
				VISITOR_NOTIFY, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		int icon = R.drawable.app_icon;
		CharSequence tickerText = getString(R.string.app_name);
		long when = System.currentTimeMillis();
		Notification notification = new Notification(icon, tickerText, when);
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.setLatestEventInfo(this, title,
				body, pendIntent);
		mNotificationManager.cancel(VISITOR_NOTIFY);
		mNotificationManager.notify(VISITOR_NOTIFY, notification);
	}

}
