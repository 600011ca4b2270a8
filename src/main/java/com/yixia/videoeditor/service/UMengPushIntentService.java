/*
 * Turns UMeng push messages into system notifications. onMessage reads the JSON "body" extra into
 * a UMessage, parses its custom field with Gson into the push field, and then takes one of two
 * paths. It either calls xigua at once or, when builder_id is 2 on Android N or later and an image
 * URL is present, downloads that image through Fresco and calls xigua from the handler once the
 * bitmap arrives or the fetch fails. xigua picks the launch activity by whether this app is in the
 * foreground, attaches the push's type, taskid, notifyId and action as extras, and posts under
 * notifyId. The other builders share that intent setup but vary the layouts and builder classes.
 */
package com.yixia.videoeditor.service;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.RemoteViews;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.DraweeHolder;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.gson.Gson;
import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.log.Logger2;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.login.ui.SplashActivity;
import com.yixia.videoeditor.po.POPushObject;
import com.yixia.videoeditor.ui.FragmentTabsActivity;
import com.yixia.videoeditor.ui.notification.PushNotifier;

import java.util.List;
import java.util.Random;

import org.json.JSONObject;

/**
 * 通过自定义内容处理推送信息
 *
 */
public class UMengPushIntentService extends UmengMessageService {
    /**
     * 保存UMessage自定义信息内容用于解析
     */
    POPushObject push;

    /**
     * Created with the service, so it posts to the looper of the thread that constructs it; the
     * image callbacks use it to build notifications on that thread instead of on the thread that
     * delivered the download.
     */
    private Handler handler = new Handler();

    @SuppressWarnings({"unused", "unchecked", "deprecation"})
    @Override
    public void onMessage(Context context, Intent intent) {
        try {
            // The payload arrives as JSON text in the "body" extra; a missing or malformed body
            // makes the JSONObject constructor throw, the outer catch prints it, and the message
            // produces no notification.
            String message = intent.getStringExtra("body");
            final UMessage msg = new UMessage(new JSONObject(message));
            Gson gson = new Gson();
            // Gson failures are swallowed, and push is a field, so after a failed parse it still
            // holds the object from the previous message; a null custom string makes fromJson
            // return null, and then nothing is shown.
            try {
                //填些数据
                push = gson.fromJson(msg.custom, POPushObject.class);
            } catch (Exception e) {
            }
            // Only a parsed push object leads to a notification; every later step dereferences it.
            if (push != null) {
                push.init(push.action);

                Logger2.log("MM", "push=" + push.toString());

                PushNotifier.onPushArrived(push.taskid);

                // Plain notifications are used unless the message asks for builder 2 and the
                // device runs API 24 or later; for example builder_id 2 on API 23 still takes this
                // branch, as does builder_id 1 on any version.
                if (msg.builder_id != 2 || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    Logger2.log("MM", "普通模式");
                    xigua(msg, push, null, false);
                } else {
                    Logger2.log("MM", "大图模式");
                    //做大版本处理
                    if (StringUtils.isNotEmpty(push.media_attachment)) {
                        Uri uri = Uri.parse(push.media_attachment);
                        if (uri != null) {
                            ImageRequest request = ImageRequestBuilder
                                    .newBuilderWithSource(uri)
                                    .setProgressiveRenderingEnabled(true)
                                    .build();
                            // The decoded image comes back asynchronously; with
                            // CallerThreadExecutor the subscriber runs on whatever thread delivers
                            // the result, not on the handler's thread.
                            DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline()
                                    .fetchDecodedImage(request, context);
                            // Captured because the push field can be overwritten by the next
                            // message before this download finishes, and the callbacks must build
                            // the notification for this message.
                            final POPushObject currentPush = push;
                            dataSource.subscribe(new BaseBitmapDataSubscriber() {
                                @Override
                                public void onNewResultImpl(@Nullable Bitmap bitmap) {
                                    Logger2.log("MM", "bitmap即为下载所得图片");
                                    // Fresco only guarantees the bitmap for the duration of this
                                    // callback, so an immutable ARGB_8888 copy is taken before
                                    // handing it to another thread; a null result still goes down
                                    // the big-image path with a null bitmap.
                                    final Bitmap copy = bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, false);
                                    // Notification building is posted to the handler rather than
                                    // done on the delivering thread.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            xigua(msg, currentPush, copy, true);
                                        }
                                    });
                                }

                                // A failed download degrades to the plain notification for the
                                // same message and push object.
                                @Override
                                public void onFailureImpl(DataSource dataSource) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            xigua(msg, currentPush, null, false);
                                        }
                                    });
                                }
                            }, CallerThreadExecutor.getInstance());
                            // A Drawee holder and pipeline controller are also built for the same
                            // request, with the holder's current controller passed as the old one,
                            // and the controller's click handler is then invoked; the notification
                            // content comes only from the subscriber above.
                            DraweeHolder mHolder = DraweeHolder.create(new GenericDraweeHierarchyBuilder(context.getResources())
                                    .setFadeDuration(300)
                                    .setProgressBarImage(new ProgressBarDrawable())
                                    .build(), context);
                            PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder()
                                    .setOldController(mHolder.getController());
                            final PipelineDraweeController controller = (PipelineDraweeController) builder.setImageRequest(request)
                                    .build();
                            controller.onClick();
                        } else {
                            xigua(msg, push, null, false);
                        }
                    } else {
                        xigua(msg, push, null, false);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception thrown while parsing, starting the fetch or building a notification
            // synchronously is printed here, and no retry is made.
            e.printStackTrace();
        }
    }

    /**
     * Reports whether a service with the given class name from this app's own package is currently
     * running, scanning the whole list the ActivityManager returns; a null or empty list gives
     * false.
     */
    public static boolean isServiceRunning(Context context, String className) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager)
                context.getSystemService(android.content.Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList
                = activityManager.getRunningServices(Integer.MAX_VALUE);
        if (serviceList == null || serviceList.isEmpty()) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            // Both the class name and the package must match, so a same-named service from another
            // package does not count.
            if (serviceList.get(i).service.getClassName().equals(className)
                    && TextUtils.equals(serviceList.get(i).service.getPackageName(), context.getPackageName())) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    /**
     * Builds and posts the notification for one push; a null msg does nothing, but push must not
     * be null because its fields are read unconditionally. The bitmap is used only when isbigImg
     * is true.
     */
    private void xigua(UMessage msg, POPushObject push, Bitmap bitmap, boolean isbigImg) {
        if (msg != null) {
            NotificationManagerCompat notification = NotificationManagerCompat.from(this);
            Intent mainIntent;
            // Outside the foreground a tap opens SplashActivity, otherwise FragmentTabsActivity;
            // in both branches setFlags after addFlags leaves FLAG_ACTIVITY_NEW_TASK as the only
            // flag.
            if (!isRunningForeground(this)) {
                mainIntent = new Intent(getApplicationContext(), SplashActivity.class);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                mainIntent = new Intent(getApplicationContext(), FragmentTabsActivity.class);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mainIntent.putExtra("type", push.type);
            mainIntent.putExtra("taskid", push.taskid);
            mainIntent.putExtra("notifyId", push.notifyId);
            mainIntent.putExtra("action", push.action);
            // A fresh request code per notification keeps each PendingIntent distinct, so
            // FLAG_UPDATE_CURRENT does not rewrite the extras of an earlier, still-visible
            // notification; seeding with nanoTime gives a different code on each call.
            int requestCode = new Random(System.nanoTime()).nextInt();
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), requestCode, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
            builder.setSmallIcon(R.drawable.app_icon);
            builder.setContentTitle(msg.title);
            builder.setContentText(msg.text);
            builder.setAutoCancel(true);
            builder.setTicker(msg.ticker);
            builder.setContentIntent(pendingIntent);
            RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.remote_view);
            contentView.setTextViewText(R.id.notification_title, msg.title);
            contentView.setTextViewText(R.id.notification_text, msg.text);
            // Strictly greater than 24, so API 24 keeps the standard layout and only API 25 and
            // later get the custom remote_view for the collapsed state.
            if (Build.VERSION.SDK_INT > 24) {
                Logger2.log("MM", "N");
                builder.setContent(contentView);
                builder.setCustomContentView(contentView);
            }
            // On API 17 and later the expanded state shows either the image layout with title and
            // text, or, without an image, BigTextStyle so that long text is not cut off; on API 16
            // and below neither is set.
            if (Build.VERSION.SDK_INT > 16 && isbigImg) {
                Logger2.log("MM", "sss");
                //需要处理大图
                RemoteViews contentViewBig = new RemoteViews(getPackageName(), R.layout.remote_view2_xigua);
                //取得网络图片，并显示
                contentViewBig.setImageViewBitmap(R.id.bg, bitmap);
                contentViewBig.setTextViewText(R.id.title, msg.title);
                contentViewBig.setTextViewText(R.id.content, msg.text);
                builder.setCustomBigContentView(contentViewBig);
            } else if (Build.VERSION.SDK_INT > 16 && !isbigImg) {
                //小图
                builder.setStyle(new NotificationCompat.BigTextStyle().bigText(msg.text).setBigContentTitle(msg.title));
            }
            // The same notifyId replaces an existing notification; a non-numeric id throws
            // NumberFormatException, which is logged here and the push dropped.
            try {
                notification.notify(Integer.parseInt(push.notifyId), builder.build());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Variant of xigua built with the platform Notification.Builder and DecoratedCustomViewStyle,
     * which needs API 24; the expanded view uses the image layout only when isbigImg is true.
     * Unlike xigua, a non-numeric notifyId here throws NumberFormatException to the caller.
     */
    @TargetApi(Build.VERSION_CODES.N)
    private void xiguaN(UMessage msg, POPushObject push, Bitmap bitmap, boolean isbigImg) {
        if (msg != null) {
            NotificationManager mManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.remote_view);
            contentView.setTextViewText(R.id.notification_title,msg.title);
            contentView.setTextViewText(R.id.notification_text, msg.text);

            Intent mainIntent;
            if (!isRunningForeground(this)) {
                mainIntent = new Intent(getApplicationContext(), SplashActivity.class);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                mainIntent = new Intent(getApplicationContext(), FragmentTabsActivity.class);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mainIntent.putExtra("type", push.type);
            mainIntent.putExtra("taskid", push.taskid);
            mainIntent.putExtra("notifyId", push.notifyId);
            mainIntent.putExtra("action", push.action);
            int requestCode = new Random(System.nanoTime()).nextInt();
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), requestCode, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification.Builder builder = new Notification.Builder(this)
                    .setSmallIcon(R.drawable.app_icon)
                    .setContentTitle(msg.title)
                    .setContentText(msg.text)
                    .setAutoCancel(true)
                    .setTicker(msg.ticker)
                    .setContentIntent(pendingIntent)
                    .setStyle(new Notification.DecoratedCustomViewStyle());

            if (isbigImg) {
                RemoteViews bigContentView = new RemoteViews(getPackageName(), R.layout.remote_view2_xigua);
                bigContentView.setImageViewBitmap(R.id.bg, bitmap);
                bigContentView.setTextViewText(R.id.title, msg.title);
                bigContentView.setTextViewText(R.id.content, msg.text);
                builder.setCustomBigContentView(bigContentView);
            }
            mManager.notify(Integer.parseInt(push.notifyId), builder.build());
        }
    }

    /**
     * Uses the same launch intent and base notification as xigua, but the expanded image layout is
     * remote_view2_toutiao with the text in R.id.msg. Without an image no BigTextStyle is applied,
     * and no custom collapsed view is set.
     */
    private void toutiao(UMessage msg, POPushObject push, Bitmap bitmap, boolean isbigImg) {
        if (msg != null) {
            NotificationManagerCompat notification = NotificationManagerCompat.from(this);
            Intent mainIntent;
            if (!isRunningForeground(this)) {
                mainIntent = new Intent(getApplicationContext(), SplashActivity.class);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                mainIntent = new Intent(getApplicationContext(), FragmentTabsActivity.class);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mainIntent.putExtra("type", push.type);
            mainIntent.putExtra("taskid", push.taskid);
            mainIntent.putExtra("notifyId", push.notifyId);
            mainIntent.putExtra("action", push.action);
            int requestCode = new Random(System.nanoTime()).nextInt();
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), requestCode, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
            builder.setSmallIcon(R.drawable.app_icon);
            builder.setContentTitle(msg.title);
            builder.setContentText(msg.text);
            builder.setAutoCancel(true);
            builder.setTicker(msg.ticker);
            builder.setContentIntent(pendingIntent);
            RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.remote_view);
            contentView.setTextViewText(R.id.notification_title, msg.title);
            contentView.setTextViewText(R.id.notification_text, msg.text);
            if (Build.VERSION.SDK_INT > 16 && isbigImg) {
                Logger2.log("MM", "sss");
                //需要处理大图
                RemoteViews contentViewBig = new RemoteViews(getPackageName(), R.layout.remote_view2_toutiao);
                //取得网络图片，并显示
                contentViewBig.setImageViewBitmap(R.id.bg, bitmap);
                contentViewBig.setTextViewText(R.id.title, msg.title);
                contentViewBig.setTextViewText(R.id.msg, msg.text);
                builder.setCustomBigContentView(contentViewBig);
            }
            // Not inside a try block, so a notifyId that is not an integer throws
            // NumberFormatException out of this method.
            notification.notify(Integer.parseInt(push.notifyId), builder.build());
        }
    }

    /**
     * API 24 counterpart of toutiao using the platform builder with DecoratedCustomViewStyle; its
     * expanded image layout receives only the bitmap and the message text, not the title.
     */
    @TargetApi(Build.VERSION_CODES.N)
    private void toutiaoN(UMessage msg, POPushObject push, Bitmap bitmap, boolean isbigImg) {
        if (msg != null) {
            NotificationManager mManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.remote_view);
            contentView.setTextViewText(R.id.notification_title,msg.title);
            contentView.setTextViewText(R.id.notification_text, msg.text);

            Intent mainIntent;
            if (!isRunningForeground(this)) {
                mainIntent = new Intent(getApplicationContext(), SplashActivity.class);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                mainIntent = new Intent(getApplicationContext(), FragmentTabsActivity.class);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mainIntent.putExtra("type", push.type);
            mainIntent.putExtra("taskid", push.taskid);
            mainIntent.putExtra("notifyId", push.notifyId);
            mainIntent.putExtra("action", push.action);
            int requestCode = new Random(System.nanoTime()).nextInt();
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), requestCode, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification.Builder builder = new Notification.Builder(this)
                    .setSmallIcon(R.drawable.app_icon)
                    .setContentTitle(msg.title)
                    .setContentText(msg.text)
                    .setAutoCancel(true)
                    .setTicker(msg.ticker)
                    .setContentIntent(pendingIntent)
                    .setStyle(new Notification.DecoratedCustomViewStyle());

            if (isbigImg) {
                RemoteViews bigContentView = new RemoteViews(getPackageName(), R.layout.remote_view2_toutiao);
                bigContentView.setImageViewBitmap(R.id.bg, bitmap);
                bigContentView.setTextViewText(R.id.msg, msg.text);
                builder.setCustomBigContentView(bigContentView);
            }
            mManager.notify(Integer.parseInt(push.notifyId), builder.build());
        }
    }

    /**
     * True when the top activity of the most recent task belongs to this package; any failure,
     * such as an empty task list or a missing top activity, is caught and treated as background.
     */
    private boolean isRunningForeground(Context context) {
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Only one task is requested, since only the topmost one is compared.
            List<ActivityManager.RunningTaskInfo> rti = activityManager.getRunningTasks(1);

            String currentPackageName = rti.get(0).topActivity.getPackageName();
            if (!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(getPackageName())) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Posts a notification with fixed sample title and text, using push only for the intent
     * extras; the notification vibrates with the default pattern and shows the app icon as its
     * large icon.
     */
    private void ceshi(UMessage msg, POPushObject push, Bitmap bitmap, boolean isbigImg) {
        // The dark-bar check picks white text on a dark notification bar and black text on a light
        // one, applied to both the title and the body.
        boolean isDark = NotificationsUtils.isDarkNotiFicationBar(this);
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.remote_view);
        contentView.setTextColor(R.id.notification_title, isDark ? Color.WHITE : Color.BLACK);
        contentView.setTextColor(R.id.notification_text, isDark ? Color.WHITE : Color.BLACK);
        //设置字体大小
        contentView.setTextViewTextSize(R.id.notification_title, TypedValue.COMPLEX_UNIT_SP, 16);
        contentView.setTextViewTextSize(R.id.notification_text, TypedValue.COMPLEX_UNIT_SP, 14);
        contentView.setTextViewText(R.id.notification_title, "紫禁城");
        contentView.setTextViewText(R.id.notification_text, "紫禁城放假了紫禁城放假了紫禁城放假了紫禁城放假了紫禁城放假了紫禁城放假了紫禁城放假了紫禁城放假了紫禁城放假了");
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setTicker("通知栏上面显示的文字");
        builder.setContent(contentView);
        builder.setCustomBigContentView(contentView);
        // 这是在通知栏上面的Icon图标
        builder.setSmallIcon(R.drawable.app_icon);
        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.app_icon));
        // 通知时振动
        builder.setDefaults(Notification.DEFAULT_VIBRATE);
        Intent mainIntent;
        if (!isRunningForeground(this)) {
            mainIntent = new Intent(getApplicationContext(), SplashActivity.class);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            mainIntent = new Intent(getApplicationContext(), FragmentTabsActivity.class);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mainIntent.putExtra("type", push.type);
        mainIntent.putExtra("taskid", push.taskid);
        mainIntent.putExtra("notifyId", push.notifyId);
        mainIntent.putExtra("action", push.action);
        // Here the random value becomes the notification id, so each call adds a new notification
        // instead of replacing one; the PendingIntent itself uses request code 0 and no flags.
        int requestCode = new Random(System.nanoTime()).nextInt();
        builder.setContentIntent(PendingIntent.getActivity(this, 0, mainIntent, 0));
        builder.setAutoCancel(true);
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(requestCode, builder.build());
    }

}
