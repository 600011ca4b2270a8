/*
 * Handles incoming push messages: the custom payload is parsed into a POPushObject, validated and
 * reported to DeliverManager, then either shown inside the app by a foreground activity that
 * implements PushCallback or posted as a system notification. For picture pushes on Android N and
 * later, the image is fetched through the Fresco pipeline and the notification is built on the
 * main thread once the download succeeds or fails. On N and later, every posted notification joins
 * one group, and a summary notification is kept in step with the number of active notifications.
 * That count is recomputed after each post and again whenever a grouped notification is deleted,
 * through the delete broadcast set up in the constructor.
 */
package com.yixia.push.service;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.DraweeHolder;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.umeng.message.UHandler;
import com.umeng.message.entity.UMessage;
import com.yixia.base.BaseApp;
import com.yixia.base.Preferences;
import com.yixia.base.PrefKeys;
import com.yixia.base.user.AppUtils;
import com.yixia.videoeditor.commom.UserManager;
import com.yixia.base.utils.Logger;
import com.yixia.base.utils.StringUtils;
import com.yixia.bridge.push.PushCallback;
import com.yixia.deliver.statistics.DeliverManager;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.po.POPushObject;
import com.yixia.router.HomeRouter;
import com.yixia.router.router.YxRouter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class PushMessageHandler implements UHandler {

    // 分组汇总通知的id
    private static final int SUMMARY_NOTIFY_ID = 403580945;

    private final Context context;
    private Handler mainHandler;
    private final NotificationManager notificationManager;
    /**
     * Created only on Android N and later, so it stays null below N; showNotification attaches it
     * only on those same versions.
     */
    private PendingIntent deleteIntent;
    /**
     * Receives the broadcast sent when the user removes a grouped notification, so the summary
     * count drops along with it.
     */
    private BroadcastReceiver deleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                updateSummaryNotification(context);
            }
        }
    };

    /**
     * The constructor must run before any message arrives, because the notification manager, the
     * main-thread handler and the delete intent used by the other methods are all set up here.
     */
    public PushMessageHandler(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //Android N
            deleteIntent = PendingIntent.getBroadcast(context, 2323, new Intent("ACTION_NOTIFICATION_DELETE"), PendingIntent.FLAG_IMMUTABLE);
            // Registered as not exported, so only broadcasts sent from inside this app, such as
            // the delete intent above, reach the receiver.
            this.context.registerReceiver(deleteReceiver, new IntentFilter("ACTION_NOTIFICATION_DELETE"), Context.RECEIVER_NOT_EXPORTED);
        }
        // Bound to the main looper so that Fresco callbacks, which run on whatever thread delivers
        // the image, can hand notification building back to the main thread.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Sends one delivery record per valid push with app id "2" and the last argument "4". Where
     * action_v2 goes depends on the type: type 0 passes it in the fourth argument, types 1, 2, 4,
     * 5 and 6 pass it in the fifth, and all other types send no action.
     */
    private void reportPushClick(int type, String taskid, String action) {

        // A type of -1 is never reported, so nothing reaches DeliverManager for it.
        if (type == -1) {
            return;
        }

        Log.e("push", "pushClick: type = " + type + ",taskid = " + taskid);
        String appid = "2";
        if (this.isSpecialType(type)) {
            DeliverManager.getInstance().report(appid, taskid, getTypeCode(type), "", action, "", "4");
        } else if (type == 0) {// h5
            DeliverManager.getInstance().report(appid, taskid, getTypeCode(type), action, "", "", "4");
        } else {
            DeliverManager.getInstance().report(appid, taskid, getTypeCode(type), "", "", "", "4");
        }
    }

    private boolean isSpecialType(int type) {
        // Exactly five types count as special; type 0 and every type from 7 up, including 12, fall
        // to the other branches.
        return type == 1 || type == 2 || type == 4 || type == 5 || type == 6;
    }

    /**
     * Maps the push type to the code sent with the report: 0→"1", 1→"2", 2→"3", while 4, 5 and 6
     * map to themselves. Any other type becomes its own decimal text, so 3 gives "3" and 12 gives
     * "12".
     */
    private String getTypeCode(int type) {
        String typeCode;
        switch (type) {
            case 0:
                typeCode = "1";
                break;
            case 1:
                typeCode = "2";
                break;
            case 2:
                typeCode = "3";
                break;
            case 4:
                typeCode = "4";
                break;
            case 5:
                typeCode = "5";
                break;
            case 6:
                typeCode = "6";
                break;
            default:
                typeCode = "" + type;
                break;
        }
        return typeCode;
    }

    /**
     *     处理收到的推送消息：上报后在前台界面展示，或者发出通知栏消息。
     */
    @Override
    public void handleMessage(final Context context, final UMessage message) {
        // Any exception thrown while parsing or handling is caught and printed at the end, so a
        // bad payload never escapes to the push SDK.
        try {
            final POPushObject pushObject= PushObjectParser.parse(message.custom);
            Log.e("push","");
            if (pushObject != null) {
                // The object must be initialised from its action before hasPushError can be
                // checked; a push that fails the check is neither reported nor shown.
                pushObject.init(pushObject.action_v2);
                if (pushObject.hasPushError()) {
                    //非法push数据
                    return;
                }
                // The report is sent before any display decision, so it covers pushes shown inside
                // the app as well as those posted as notifications.
                reportPushClick(pushObject.type, pushObject.taskid, pushObject.action_v2);
                UserManager userManager = UserManager.getInstance();
                // Display happens only inside this branch, so when a user is logged in the push is
                // reported but nothing is shown.
                if (!userManager.isLoggedIn()) {
                    final Preferences preferences = Preferences.getInstance();
                    final Long lastPushTime = preferences.getLong(PrefKeys.LAST_PUSH_TIME, 0L);
                    final long curTime = System.currentTimeMillis();
                    // Requires more than 20 000 ms since the stored last-push time and the app on
                    // top. With the default of 0 the gap is always large enough, so the foreground
                    // check alone decides.
                    if (curTime - lastPushTime > 20 * 1000 && isAppForeground(context)) {
                        final Activity activity = AppUtils.getInstance().getCurrentActivity();
                        // Only an activity that implements PushCallback can take the message;
                        // otherwise, or when the app is in the background, it falls through to a
                        // system notification.
                        if (activity != null && activity instanceof PushCallback) {
                            ((PushCallback) activity).showPushMessage(pushObject.type, pushObject.action_v2,
                                    message.title, message.text, pushObject.dimension);
                            return;
                        }
                    }
                    if (Logger.getIsDebug()) {
                        Log.e("push", "push=" + pushObject.toString());
                    }
                    // builder_id 2 marks a picture push, but the picture is used only on N and
                    // later; below N it takes the plain path at the end.
                    if (message.builder_id == 2 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        //如果push消息为大图推送
                        //图片下载
                        Log.e("push","");
                        if (StringUtils.isNotEmpty(pushObject.media_attachment)){
                            Uri pictureUri = Uri.parse(pushObject.media_attachment);
                            if (pictureUri != null) {
                                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(pictureUri)
                                        .setProgressiveRenderingEnabled(true)
                                        .build();
                                ImagePipeline imagePipeline = Fresco.getImagePipeline();
                                // The fetch starts here; the subscriber below receives its single
                                // result or failure.
                                DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, context);
                                // Both callbacks run on the delivering thread because of
                                // CallerThreadExecutor, so each posts its work to mainHandler
                                // instead of touching notification code directly.
                                dataSource.subscribe(new BaseBitmapDataSubscriber() {
                                    @Override
                                    public void onNewResultImpl(@Nullable Bitmap bitmap) {
                                        Log.e("MM", "bitmap即为下载所得图片");
                                        // The pipeline releases its bitmap after this call, so a copy is kept.
                                        final Bitmap copy = bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, false);
                                        // A null bitmap still yields a notification, only without
                                        // the picture layout, so the push is never lost when
                                        // decoding returns nothing.
                                        mainHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (copy == null) {
                                                    showNotification(context, message, pushObject, copy, false);
                                                } else {
                                                    showNotification(context, message, pushObject, copy, true);
                                                }
                                            }
                                        });

                                    }

                                    @Override
                                    public void onFailureImpl(DataSource dataSource) {
                                        //下载失败回调，发出没有图片的通知
                                        mainHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                showNotification(context, message, pushObject, null, false);
                                            }
                                        });
                                    }

                                }, CallerThreadExecutor.getInstance());
                                GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                                        .setFadeDuration(300)
                                        .setProgressBarImage(new ProgressBarDrawable())
                                        .build();
                                DraweeHolder holder = DraweeHolder.create(hierarchy, context);
                                PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
                                PipelineDraweeController draweeController = (PipelineDraweeController) builder.setOldController(holder.getController())
                                        .setImageRequest(imageRequest)
                                        .build();
                                draweeController.onClick();
                            } else {
                                // Uri.parse does not return null for a non-empty string, so in
                                // practice a non-empty attachment always takes the download
                                // branch.
                                showNotification(context, message, pushObject, null, false);
                            }
                        } else {
                            showNotification(context, message, pushObject, null, false);
                        }
                    }else {//无图发出的本地push消息
                        Log.e("MM","");
                        showNotification(context, message, pushObject, null, false);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 构建并发出推送通知，isShowPicture为true时使用带图片的自定义布局。
     */
    private void showNotification(Context context, UMessage message, POPushObject pushObject, Bitmap bitmap, boolean isShowPicture) {
        // Nothing is posted when either argument is null, and the summary is not updated either.
        if (message != null && pushObject != null) {
            // The router gets the running application (the older BaseApp is never started).
            YxRouter router = new YxRouter();
            //判断app是否在前台
            Intent intent;
            // All three branches build the same home intent through the router; only the
            // foreground-with-activity case changes the result, by setting hasActivity.
            Boolean isAppforeground = isAppForeground(context.getApplicationContext());
            boolean hasActivity=false;
            if (isAppforeground){//app在前台
                if (AppUtils.getInstance().getCurrentActivity()!=null){//且有活动为前台界面
                    hasActivity=true;
                    intent = router.createRouterService(context.getApplicationContext(), HomeRouter.class).pushHome().getIntent();
                }else {//且没有活动为前台界面
                    intent = router.createRouterService(context.getApplicationContext(), HomeRouter.class).pushHome().getIntent();
                }
            }else {//app不在前台
                intent = router.createRouterService(context.getApplicationContext(), HomeRouter.class).pushHome().getIntent();
            }
            //如果当前页面有内容为前台，不用添加单独task
            if (!hasActivity){
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // These extras carry the push identity and action to the home screen when the user
            // taps, and umengmsg carries the raw message text for the SDK.
            intent.putExtra("umeng", true);
            intent.putExtra("type", pushObject.type);
            intent.putExtra("taskid", pushObject.taskid);
            intent.putExtra("notifyId", pushObject.notifyId);
            intent.putExtra("action", pushObject.action_v2);
            intent.putExtra("isServerPush",true);
            if (pushObject.hasDimension()) {
                Log.e("push","make intent ..get Dimension: " + pushObject.dimension);
                intent.putExtra("dimension", pushObject.dimension);
            }
            intent.putExtra("umengmsg", message.getRaw().toString());

            // A random request code makes each PendingIntent distinct. Without it,
            // FLAG_UPDATE_CURRENT would overwrite the extras of every earlier push notification
            // with the newest one's.
            Random random = new Random(System.nanoTime());
            int nextInt = random.nextInt();
            PendingIntent pendingIntent = PendingIntent.getActivity(context.getApplicationContext(), nextInt, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            NotificationCompat.Builder builder = NotificationBuilderFactory.create(context.getApplicationContext(), notificationManager, "");
            builder.setDefaults(Notification.DEFAULT_SOUND);
            builder.setSmallIcon(AppUtils.getResourceId(context, "app_icon"));
            // The large icon is decoded from the same app_icon resource as the small icon, so
            // text-only notifications still show the app image.
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), AppUtils.getResourceId(context, "app_icon")));
            if (StringUtils.isNotEmpty(message.title)) {
                builder.setContentTitle(message.title);
            } else {
                //当message.title为空时默认显示Android的应用名
                builder.setContentTitle(AppUtils.getResourceString(context, "app_name"));
            }
            builder.setContentText(message.text);
            //点击后消息是否自动消失
            builder.setAutoCancel(true);
            builder.setTicker(message.text);
            builder.setPriority(Notification.PRIORITY_MAX);
            builder.setContentIntent(pendingIntent);

            // The compact picture layout is used only on N and later with a bitmap, which matches
            // the only path where isShowPicture can be true.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isShowPicture) {
                RemoteViews remoteViews = null;
                // The no-title layout is chosen when the title is empty or equals the app name,
                // since the header would otherwise show the same name twice.
                if (StringUtils.isEmpty(message.title) || AppUtils.getResourceString(context, "app_name").equals(message.title)) {//只包含一个BigView无title
                    remoteViews = new RemoteViews(AppUtils.getPackageName(), R.layout.remote_view1_notitle_bobo);
                    remoteViews.setImageViewBitmap(R.id.notification_large_icon, bitmap);
                    remoteViews.setTextViewText(R.id.notification_text, message.text);
                    // The play marker stays visible only for type 12; every other type hides it.
                    if (pushObject.type != 12) {//小视频隐藏
                            remoteViews.setViewVisibility(R.id.img_play, View.GONE);
                    }
                } else {
                    remoteViews = new RemoteViews(AppUtils.getPackageName(), R.layout.remote_view1_title_bobo);
                    remoteViews.setTextViewText(R.id.notification_title, message.title);
                    remoteViews.setImageViewBitmap(R.id.notification_large_icon, bitmap);
                    remoteViews.setTextViewText(R.id.notification_text, message.text);
                    if (pushObject.type != 12) {//小视频隐藏
                        remoteViews.setViewVisibility(R.id.img_play, View.GONE);
                    }
                }
                Date date = new Date();
                String dstr = "";
                SimpleDateFormat formatter = new SimpleDateFormat(dstr);
                String now = formatter.format(date);
                remoteViews.setTextViewText(R.id.time,now);

                // The view is set both as the old content and as the custom content view, so the
                // builder uses it under either API.
                builder.setContent(remoteViews);
                builder.setCustomContentView(remoteViews);
            }
            // The expanded view shows the bitmap as a background together with the text; without a
            // picture, a big-text style gives long messages room when expanded.
            if (Build.VERSION.SDK_INT > 16 && isShowPicture) {
                //展开时下拉时大试图
                RemoteViews remoteViewsBase = new RemoteViews(AppUtils.getPackageName(), R.layout.remote_view2_bobo);
                remoteViewsBase.setImageViewBitmap(R.id.bg, bitmap);
                remoteViewsBase.setTextViewText(R.id.content, message.text);
                if (pushObject.type!=12){//小视频隐藏
                    remoteViewsBase.setViewVisibility(R.id.img_play,View.GONE);
                }
                builder.setCustomBigContentView(remoteViewsBase);
            }else if (Build.VERSION.SDK_INT > 16 && !isShowPicture) {
                builder.setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(message.text)
                        .setBigContentTitle(message.title));
            }
            // The group key must match the one in updateSummaryNotification for the summary to
            // collect these notifications, and the delete intent is what keeps the count current.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                builder.setDeleteIntent(deleteIntent);
                builder.setGroup(context.getPackageName() + ".notify.group");
            }

            try {
                // The notify id comes from the payload's notifyId text. The same id replaces an
                // earlier notification, and a non-numeric id throws, which the catch swallows so
                // nothing is posted.
                notificationManager.notify(Integer.parseInt(pushObject.notifyId), builder.build());
                Log.e("push","");
            } catch (Exception e) {
                //保证应用一定不会死掉
                if (Logger.getIsDebug()) {
                    e.printStackTrace();
                }
            }
            // The summary is refreshed even when posting failed; it then counts only what is
            // actually active.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                updateSummaryNotification(context);
            }
        }
    }

    //判断App是否处于前台
    private boolean isAppForeground(Context context) {
        // Returns true only when the top activity of the topmost running task belongs to this
        // package; a missing manager, an empty task list or a null component throws and yields
        // false.
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
            ActivityManager.RunningTaskInfo taskInfo = runningTaskInfos.get(0);
            ComponentName componentName = taskInfo.topActivity;
            String currentPackageName = componentName.getPackageName();
            if (!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(AppUtils.getPackageName())) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private int getActiveNotificationCount() {
        // Stays -1 when reading active notifications fails, which updateSummaryNotification treats
        // like having too few to summarise.
        int count = -1;
        try {
            StatusBarNotification[] notifications = notificationManager.getActiveNotifications();
            boolean hasSummaryNotification = false;
            for (StatusBarNotification sbn : notifications) {
                if (sbn.getId() == SUMMARY_NOTIFY_ID) {
                    hasSummaryNotification = true;
                    break;
                }
            }
            // The summary itself is not counted: 4 active entries including the summary give 3,
            // while 4 without it give 4.
            count = hasSummaryNotification ? notifications.length - 1 : notifications.length;
        } catch (Exception e) {
        }
        return count;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void updateSummaryNotification(Context context) {
        int sbnCount = getActiveNotificationCount();
        // A summary appears only for two or more grouped notifications. A count of 2 posts or
        // replaces it with text built from the count, and the same fixed id means there is never
        // more than one.
        if (sbnCount > 1) {
            String summaryContent = context.getString(R.string.notification_summary_content, sbnCount);
            NotificationCompat.Builder summaryBuilder = NotificationBuilderFactory.create(context, notificationManager, "");
            summaryBuilder.setSmallIcon(AppUtils.getResourceId(context, "app_icon"))
                    .setStyle(new NotificationCompat.BigTextStyle().setSummaryText(summaryContent))
                    .setGroup(context.getPackageName() + ".notify.group")
                    .setGroupSummary(true);
            Notification notification = summaryBuilder.build();
            notificationManager.notify(SUMMARY_NOTIFY_ID, notification);
        } else {
            // With one notification left, none, or a failed count of -1, the summary is removed so
            // it does not outlive the group.
            notificationManager.cancel(SUMMARY_NOTIFY_ID);
        }
    }

}
