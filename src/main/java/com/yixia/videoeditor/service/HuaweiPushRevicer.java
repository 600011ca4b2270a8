/*
 * Handles HMS push callbacks. onToken stores the registration token, and onPushState rebroadcasts
 * the connection state. onPushMsg and onEvent parse a POPushObject from their payload into the
 * shared push field. They then open an activity with its type, taskid, notifyId and action as
 * extras. That activity is SplashActivity when isRunningForeground finds the app's package not on
 * top, and FragmentTabsActivity when it is.
 */
package com.yixia.videoeditor.service;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.huawei.hms.support.api.push.PushReceiver;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.base.common.helper.NotificationHelper;
import com.yixia.videoeditor.commom.log.Logger2;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.login.ui.SplashActivity;
import com.yixia.videoeditor.po.POPushObject;
import com.yixia.videoeditor.ui.FragmentTabsActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * PUSH相关操作处理类
 */
public class HuaweiPushRevicer extends PushReceiver {
    /**
     * 采用Broadcast的方式更新UI显示
     */
    public static final String ACTION_UPDATEUI = "action.updateUI";

    public static final String TAG = "MMMM";

    private Handler handler = new Handler();

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        String belongId = extras.getString("belongId");
        Log.e(TAG, "belongId为:" + belongId);
        Log.e(TAG, "Token为:" + token);
        // Empty tokens are ignored; a non-empty one is set on the current user and handed to
        // NotificationHelper.saveToken.
        if (StringUtils.isNotEmpty(token)) {
            VideoApplication.getUser().pushToken = token;
            NotificationHelper.saveToken(15, token);
        }
    }

    /**
     * Shared by onPushMsg and onEvent; each writes its parsed object here before reading it.
     */
    POPushObject push;

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        try {
            //CP可以自己解析消息内容，然后做相应的处理
            String content = new String(msg, "UTF-8");
            Log.e("MMMM", "收到PUSH透传消息,消息内容为:" + content + "," +
                    Thread.currentThread().getId());
            Gson gson = new Gson();
            // Gson errors are swallowed here, so a malformed payload does not reach the outer
            // handler.
            try {
                push = gson.fromJson(content, POPushObject.class);
            } catch (Exception e) {
            }
        if (push != null) {

            // init is given the object's own action before its fields are copied into the intent.
            push.init(push.action);
            Logger2.debug("MMMM", "huawei push=" + push.toString());

            Intent intent = null;
            if (!isRunningForeground(context)) {
                Logger2.debug("MMMM", "jump SplashActivity");
                intent = new Intent(context, SplashActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a receiver
                // context, not from an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                Logger2.debug("MMMM", "jump FragmentTabsActivity");
                intent = new Intent(context, FragmentTabsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("type", push.type);
            intent.putExtra("taskid", push.taskid);
            intent.putExtra("notifyId", push.notifyId);
            intent.putExtra("action", push.action);
            context.startActivity(intent);
        }
        } catch (Exception ees) {
            Log.e(TAG, "收到PUSH透传消息,err:" + ees.getLocalizedMessage());
            ees.printStackTrace();
        }
        //CP可以自己决定此场景是否点亮屏幕
        return false;
    }

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        super.onEvent(context, event, extras);
        String message = extras.getString("pushMsg");
        Log.e("MMMM", "onEvent,message:" + message);

        Gson gson = new Gson();
        try {
            // pushMsg is read as a JSON array, and only the first element's "extra" string is
            // parsed; for example, [{"extra":"{...}"}] gives the object parsed from the inner
            // "{...}".
            JSONArray jsonArray = new JSONArray(message);
            Logger2.debug("MMMM", "1");
            if (jsonArray != null && jsonArray.length() > 0) {
                Logger2.debug("MMMM", "2");
                JSONObject jsonObject = jsonArray.optJSONObject(0);
                Logger2.debug("MMMM", "3");
                if (jsonObject != null) {
                    Logger2.debug("MMMM", "4");
                    // getString throws when "extra" is missing, and the catch below logs it.
                    String extra = jsonObject.getString("extra");
                    Logger2.debug("MMMM", "huawei content=" + extra);
                    push = gson.fromJson(extra, POPushObject.class);
                }
            } else {
                Logger2.debug("MMMM", "else");
            }
        } catch (Exception e) {
            Logger2.debug("MMMM", "huawei exception=" + e.getLocalizedMessage());
        }

        if (push == null) {
            Logger2.debug("MMMM", "push == null");
        } else {
            push.init(push.action);
            Logger2.debug("MMMM", "huawei push=" + push.toString());

            Intent intent = null;
            // Same routing as onPushMsg: SplashActivity when the app is not in front,
            // FragmentTabsActivity otherwise.
            if (!isRunningForeground(context)) {
                Logger2.debug("MMMM", "jump SplashActivity");
                intent = new Intent(context, SplashActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                Logger2.debug("MMMM", "jump FragmentTabsActivity");
                intent = new Intent(context, FragmentTabsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("type", push.type);
            intent.putExtra("taskid", push.taskid);
            intent.putExtra("notifyId", push.notifyId);
            intent.putExtra("action", push.action);
            context.startActivity(intent);
        }
    }

    @Override
    public void onPushState(Context context, boolean pushState) {
        Log.e("MMMM", "Push连接状态为:" + pushState);
        // Sends a broadcast with ACTION_UPDATEUI carrying type 2 and the boolean state under
        // pushState.
        Intent intent = new Intent();
        intent.setAction(HuaweiPushRevicer.ACTION_UPDATEUI);
        intent.putExtra("type", 2);
        intent.putExtra("pushState", pushState);
        context.sendBroadcast(intent);
    }

    /**
     * check if the context is running in the foreground
     */
    private boolean isRunningForeground(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Compares the package of the top activity in the most recent task with this app's
            // package; an empty name, an empty task list or any exception counts as not in front.
            String currentPackageName = am.getRunningTasks(1).get(0).topActivity.getPackageName();
            if (!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(context.getPackageName())) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }
}
