package com.yixia.videoeditor.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.stats.tracker.ActionTracker;
import com.yixia.videoeditor.base.common.task.UploadCheckTask;
import com.yixia.videoeditor.base.common.helper.MessageDispatcher;
import com.yixia.videoeditor.commom.net.ApiClient;
import com.yixia.videoeditor.commom.log.ErrorLogUtils;
import com.yixia.videoeditor.commom.log.Logger2;
import com.yixia.videoeditor.commom.preference.PreferenceUtils;
import com.yixia.videoeditor.commom.os.ThreadTask;
import com.yixia.videoeditor.commom.utils.DeviceUtils;
import com.yixia.videoeditor.commom.utils.ResponseUtils;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.po.Remind;
import com.yixia.videoeditor.ui.FragmentTabsActivity;
import com.yixia.videoeditor.ui.notification.PushNotifier;

import java.util.Date;
import java.util.HashMap;

/**
 * 获取消息的service
 */
public class MessageService extends Service {

    /**
     * Notification ids and the "type" extra share these values; each id also serves as the
     * PendingIntent request code, so two kinds with the same value replace each other's
     * notification.
     */
    public static final int MESSAGE_NOTIFY = 0;
    public static final int FANS_NOTIFY = 1;
    public static final int CATEGORY_NOTIFY = 2;
    public static final int SQUARE_TALENT_NOTIFY = 3;// 达人馆
    public static final int ATME_NOTIFY = 4;// @我
    public static final int COMMENT_NOTIFY = 5;// 收到的评论
    public static final int UPLOADING_NOTIFY = 6;// 发布的状态通知
    public static final int PEOPLE_TOP_NOTIFY = 7;// 大家都在玩
    public static final int VIDEO_TOP_NOTIFY = 8;// 热门带解说的视频
    public static final int FRIEND_NOTIFY = 9;// 新由朋友发布的视频
    public static final int PUSH_NOTIFY = 10;// 推送消息
    public static final int TOPIC_NOTIFY = 11;// 话题发布
    public static final int VIDEO_DETAIL_NOTIFY = 12;// 视频详情
    public static final int THEME_DETAIL_NOTIFY = 13;// 查看主题
    public static final int URL_INTERNAL_NOTIFY = 14;// url为本地
    public static final int URL_BROWSER_NOTIFY = 15;// 使用浏览器
    public static final int DRAFT_NOTIFY = 16;// 自动草稿
    public static final int INVITE_NOTIFY = 17;// 邀请
    /**
     * Equal to MESSAGE_NOTIFY, so the two cannot be told apart by value.
     */
    public static final int SYSTEM_MESSAGE = 0;// 系统消息

    public static final int DEBUG_NOTIFY = 18;// debug
    public static final int LAUNCN_APP_NOTIFY = 19;// launch

    public static final String IS_NOTIFICATION = "is_notification";
    public static final String NEW_PUSH = "new_push";
    public static final String NEW_PUSH_MESSAGE = "new_push_message";

    public static final String NOTIFICATION_COMMENT = "notification_comment";
    public static final String NOTIFICATION_FANS = "notification_fans";
    public static final String NOTIFICATION_GOOD = "notification_good";
    public static final String NOTIFICATION_FORWARD = "notification_forward";

    public static final String COUNT_DAY = "count_day";
    public static final String COUNT_DAY_KEY = "count_day_key";

    /**
     * 86,400,000 ms; the arithmetic stays within int range before widening to long.
     */
    public static final long ONE_DAY_TIME = 24 * 60 * 60 * 1000;

    /**
     * Fallback polling delay used when the server sends no positive retry interval.
     */
    public static final long DELAY_TIME = 2 * 60 * 1000;// 延迟120s
    private static final long GET_NEW_VERSION_TIME = 60 * 60 * 1000;


    private String usertoken;

    private NotificationManager mNotificationManager;
    private int mAppIconID;
    private String mAppName;
    private Intent mIntent;

    /**
     * Guards against a second concurrent poll when onStart runs again before the previous request
     * finishes; it is reset only when a Remind arrives.
     */
    private boolean messageRequestComplete = true;

    @Override
    public void onCreate() {
        super.onCreate();
        mAppIconID = R.drawable.app_icon;

        mAppName = getString(R.string.app_name);
    }

    /**
     * Notification通知消息
     */
    public static final String INTENT_TYPE = "type";
    public static final String INTENT_MESSAGE = "message";
    public static final String INTENT_REMIND = "remind";

    @Override
    public void onStart(Intent intent, int startId) {

        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        // 获取数据
        usertoken = PreferenceUtils.getString(this.getApplicationContext(), POUser.TOKEN.USERINFO.toString(),
                POUser.TOKEN.TOKEN_YIXIA.toString());
        // If the last request returned null this flag stays false, so later starts of the same
        // instance send no new request until the service is recreated.
        if (messageRequestComplete) {
            messageRequestComplete = false;
            new MessageAsync().execute();
        }

        if (PreferenceUtils.getBoolean("upload_log", false)) {
            ErrorLogUtils.uploadLog(0);
        }

        userLaunchAppTips();
    }

    /**
     * 根据不同类型，显示相应消息
     */
    private void showBroadcastNotification(int messageCount, String title, int type, String action, Remind remind) {

        Intent intent = new Intent(this, FragmentTabsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // 自定义key
        intent.putExtra(INTENT_TYPE, type);
        intent.putExtra("action", action);
        // 自定义值
        intent.putExtra(INTENT_MESSAGE, title);

        if (remind != null) {
            intent.putExtra(INTENT_REMIND, remind);
        }

        // Using the type as request code keeps one PendingIntent per type; FLAG_CANCEL_CURRENT
        // replaces older extras so the tap delivers the newest title and remind.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, type, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        String ticker = getString(R.string.app_name) + " "
                + getString(R.string.message_notification_ticker, messageCount);
        Notification notification = getNotification(mAppIconID, ticker, title, messageCount, pendingIntent);

        // Cancelling first makes the notification post again rather than update quietly in place.
        mNotificationManager.cancel(type);
        mNotificationManager.notify(type, notification);
    }

    /**
     * Reminds a user who has not launched the app after 7, 14, 21 and 30 days, at most once per
     * stage. COUNT_DAY records the last stage shown, and COUNT_DAY_KEY holds the reference
     * timestamp in ms.
     */
    private void userLaunchAppTips() {
        long day = PreferenceUtils.getLong(COUNT_DAY_KEY, 0L);
        // A zero or missing timestamp means no reference time, so no reminder is shown.
        if (day > 0) {
            Date date = new Date();
            long ingnoreTime = date.getTime() - day;
            // Branches run from the shortest interval, so one call moves up at most one stage. For
            // example, after 25 days with stage 0, stage 1 is shown now and stage 2 on the next
            // start.
            if ((ingnoreTime > ONE_DAY_TIME * 7L) && (PreferenceUtils.getInt(COUNT_DAY, 0) < 1)) {
                PreferenceUtils.remove(COUNT_DAY);
                PreferenceUtils.putInt(COUNT_DAY, 1);
                showBroadcastNotification(1, getString(R.string.tips_for_7day), LAUNCN_APP_NOTIFY, "need_launch_app", null);
                // 推送通知
                PushNotifier.show(getString(R.string.tips_for_7day));
                ActionTracker.getInstance().flush();
            } else if ((ingnoreTime > ONE_DAY_TIME * 7L * 2) && (PreferenceUtils.getInt(COUNT_DAY, 0) < 2)) {
                PreferenceUtils.remove(COUNT_DAY);
                PreferenceUtils.putInt(COUNT_DAY, 2);
                showBroadcastNotification(1, getString(R.string.tips_for_14day), LAUNCN_APP_NOTIFY, "need_launch_app", null);
                PushNotifier.show(getString(R.string.tips_for_14day));
                ActionTracker.getInstance().flush();
            } else if ((ingnoreTime > ONE_DAY_TIME * 7L * 3) && (PreferenceUtils.getInt(COUNT_DAY, 0) < 3)) {
                PreferenceUtils.remove(COUNT_DAY);

                PreferenceUtils.putInt(COUNT_DAY, 3);
                showBroadcastNotification(1, getString(R.string.tips_for_21day), LAUNCN_APP_NOTIFY, "need_launch_app", null);
                PushNotifier.show(getString(R.string.tips_for_21day));
                ActionTracker.getInstance().flush();
            } else if ((ingnoreTime > ONE_DAY_TIME * 30L) && (PreferenceUtils.getInt(COUNT_DAY, 0) < 4)) {
                PreferenceUtils.remove(COUNT_DAY);

                PreferenceUtils.putInt(COUNT_DAY, 4);
                showBroadcastNotification(1, getString(R.string.tips_for_30day), LAUNCN_APP_NOTIFY, "need_launch_app", null);
                PushNotifier.show(getString(R.string.tips_for_30day));
                ActionTracker.getInstance().flush();
            }
        }
    }

    private void showMessageNotification(int messageCount, String message) {
        Intent intent = new Intent(this, FragmentTabsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // 自定义key
        intent.putExtra(INTENT_TYPE, MESSAGE_NOTIFY);
        intent.putExtra(INTENT_MESSAGE, message);
        // Request code 0 equals MESSAGE_NOTIFY, matching the id used for this notification.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        Notification notification = getNotification(mAppIconID, message, message, messageCount, pendingIntent);
        mNotificationManager.cancel(MESSAGE_NOTIFY);
        mNotificationManager.notify(MESSAGE_NOTIFY, notification);
    }

    @SuppressLint("NewApi")
    private Notification getNotification(int icon, CharSequence ticker, CharSequence messageRecent, int number,
                                         PendingIntent intent) {

        Notification notification;

        // From Jelly Bean on, build() is available; older devices use the deprecated
        // getNotification().
        if (DeviceUtils.hasJellyBean()) {
            notification = new Notification.Builder(this).setTicker(ticker).setSmallIcon(icon).setNumber(number)
                    .setAutoCancel(true).setContentIntent(intent).setContentTitle(getString(R.string.app_name))
                    .setContentText(messageRecent).build();
        } else {
            notification = new Notification.Builder(this).setAutoCancel(true).setContentTitle(mAppName)
                    .setContentText(messageRecent).setContentIntent(intent).setNumber(number).setSmallIcon(icon)
                    .setWhen(System.currentTimeMillis()).setOngoing(true).getNotification();
            // Overwrites every flag the builder set, including ongoing, so only auto-cancel stays
            // in effect.
            notification.flags = Notification.FLAG_AUTO_CANCEL;// 点击后自动取消
        }

        return notification;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 异步发送通知
     */
    private class MessageAsync extends ThreadTask<Void, Void, Remind> {

        @Override
        protected Remind doInBackground(Void... params) {

            // Checks for a new app version at most once an hour. A missing timestamp (0) skips the
            // check, and onPostExecute seeds it.
            long updateTime = PreferenceUtils.readLong(
                    MessageService.this.getApplicationContext(),
                    "update", "request_update_version");
            if (updateTime > 0) {
                long time = new Date().getTime() - updateTime;
                if (time > GET_NEW_VERSION_TIME) {
                    new UploadCheckTask(MessageService.this.getApplicationContext(), false, false).execute();
                    PreferenceUtils.putLong(
                            MessageService.this.getApplicationContext(),
                            "update", "request_update_version", new Date().getTime());

                }
            }

            String channel = getString(R.string.default_channel);

            Remind remind = null;
            try {
                String packageName = MessageService.this.getPackageName();
                PackageInfo info = MessageService.this.getPackageManager().getPackageInfo(packageName,
                        PackageManager.GET_META_DATA);
                if (info != null) {
                    // Overrides the default channel with the manifest value, which may be null if
                    // that key is absent.
                    channel = info.applicationInfo.metaData.getString("UMENG_CHANNEL");
                }

                HashMap<String, Object> requestParams = new HashMap<String, Object>();
                requestParams.put("token", usertoken);
                requestParams.put("channel", channel);

                Logger2.debug("apptag", "[MessageService]get from server");
                Logger2.debug("debugtag", "token = " + (usertoken == null ? "null" : "***"));
                remind = ResponseUtils.parseRemind(ApiClient.request(ApiClient.getBaseUrl() +
                        "v4_remind.json", requestParams));

            } catch (Exception e) {
                Logger2.error(e);
            }
            return remind;
        }

        @Override
        protected void onPostExecute(Remind remind) {

            // Always records the time, so the first run starts the hourly update-check clock.
            PreferenceUtils.putLong(
                    MessageService.this.getApplicationContext(),
                    "update", "request_update_version", new Date().getTime());
            if (remind != null) {
                messageRequestComplete = true;
                // 设置未读消息数
                remind.messageCnt = 0;
                remind.messageCnt = remind.atMessage.cnt + remind.fans.cnt + remind.like.cnt + remind.comment.cnt
                        + remind.sysMessage.cnt + remind.forward.cnt + remind.weiboFriend.cnt;

                // 发送主消息
                mIntent = new Intent(getString(R.string.notification_yixia));
                mIntent.putExtra(getString(R.string.notification_yixia), remind);
                sendBroadcast(mIntent);

                // 发起下次request请求
                MessageService service = MessageService.this;
                // The outer instance reference is never null here, so the next poll is always
                // scheduled.
                if (service != null) {
                    long delayTimer = 0;
                    // The server's retry is in seconds, for example retry = 30 gives 30,000 ms;
                    // zero or negative falls back to 120 s.
                    if (remind.retry > 0) {
                        delayTimer = remind.retry * 1000;
                    } else {
                        delayTimer = DELAY_TIME;
                    }

                    MessageDispatcher.schedule(service, delayTimer);
                }
            }
            super.onPostExecute(remind);

            // The service stops after every poll; polling goes on only through the scheduled
            // dispatch.
            stopSelf();
        }
    }


}
