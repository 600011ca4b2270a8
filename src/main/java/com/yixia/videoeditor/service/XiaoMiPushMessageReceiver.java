/*
 * Receives Xiaomi push SDK callbacks. The message, click, arrival and registration callbacks only
 * write the message to the error log, while a successful "register" command result also calls
 * NotificationHelper.saveToken. The class also holds the int codes for push target types and the
 * string keys used for intent extras, plus a date-formatting helper.
 */
package com.yixia.videoeditor.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.base.common.helper.NotificationHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 继承PushMessageReceiver，用来接收小米的Push推送消息以及命令响应</br>
 */
public class XiaoMiPushMessageReceiver extends PushMessageReceiver {

    @Override
    public void onReceiveMessage(Context context, MiPushMessage message) {
        Log.e("MM", "xiaomi onReceiveMessage " + message.toString());
    }

    /**
     * 命令发送的结果回调</br>
     */
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        // Logs the current registration id read from the application instance, then saves a token
        // only for a register command whose result code is 0; other commands and failed
        // registrations are only logged.
        Log.e("MM", "xiaomi onCommandResult " + MiPushClient.getRegId(VideoApplication.getInstance()));
        String command = message.getCommand();
        // 注册成功
        if ("register".equals(command)
                && message.getResultCode() == 0L) {
            // The token is saved as an empty string with the argument 3; the registration id
            // logged above is not passed on.
            NotificationHelper.saveToken(3, "");
        }
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        Log.e("MM","onReceivePassThroughMessage is called. " + message.toString());
    }
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        Log.e("MM","onNotificationMessageClicked is called. " + message.toString());
    }
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        Log.e("MM","onNotificationMessageArrived is called. " + message.toString());
    }
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        Log.e("MM","onReceiveRegisterResult is called. " + message.toString());
    }


    /**
     * Formats the current time in the default locale and time zone as month-day and time; hh is
     * the 12-hour field with no AM/PM marker, so 13:05:09 on 3 May prints as 05-03 01:05:09.
     */
    @SuppressLint("SimpleDateFormat")
    private static String getSimpleDate() {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd hh:mm:ss");
        return format.format(new Date());
    }

    /**
     * Push target type codes; the values are not contiguous, and 10, 16 to 19 and 21 are
     * unassigned.
     */
    public static final int MESSAGE_NOTIFY = 0;             //私聊消息
    public static final int FANS_NOTIFY = 1;                //粉丝关注
    public static final int CATEGORY_NOTIFY = 2;            //成为达人
    public static final int SQUARE_TALENT_NOTIFY = 3;       //达人广场
    public static final int ATME_NOTIFY = 4;                //@我的
    public static final int COMMENT_NOTIFY = 5;             //评论
    public static final int UPLOADING_NOTIFY = 6;           //上传中
    public static final int PEOPLE_TOP_NOTIFY = 7;          //人气榜
    public static final int VIDEO_TOP_NOTIFY = 8;           //视频榜
    public static final int FRIEND_NOTIFY = 9;              //我的好友
    public static final int TOPIC_NOTIFY = 11;              //话题列表
    public static final int VIDEO_DETAIL_NOTIFY = 12;       //视频详情
    public static final int THEME_DETAIL_NOTIFY = 13;       //包含"list"列表项的内部js跳转
    public static final int URL_INTERNAL_NOTIFY = 14;        //url 悦秀内嵌
    public static final int URL_BROWSER_NOTIFY = 15;       //url 浏览器打开


    public static final int FEED_NOTIFY = 20;               //Feed流
    public static final int TOPIC_COLLECTION_NOTIFY = 22;   //话题合辑页
    public static final int LIVE_NOTIFY = 23;               //直播
    public static final int XKX_NOTIFY = 24;                //小咖秀

    public static final int OTHERAPP_NOTIFY = 25;           //第三方应用
    public static final int REWARD_NOTIFY = 26;             //参与打赏
    public static final int JOIN_XKX_NOTIFY = 27;           //参加小咖秀
    public static final int OPEN_REWARDLIST = 28;           //打开打赏列表
    public static final int OPEN_RECORD_PREFILTER = 29;     //打开录制预览
    public static final int OPEN_MUSIC_CAMERA_DIALOG = 30;  //打开音乐裁剪滤镜界面

    public static final int CACHE_VIDEO = 31;               //缓存视频到本地
    public static final int OTHER_VIDEO_NOTIFY = 32;        //视频详情进入他人悦照LIST
    public static final int OTHER_VIDEO_FULL_DETAIL = 33;   //他人悦照视频LIST 进入视频详情页
    public static final int OPEN_REDPACKETLIST = 34;        //打开红包列表页面
    public static final int READPAGE = 35;                  //打开读页面
    public static final int WEIBOWANG = 36;                 //打开新浪微博网址
    public static final int PHONE_REDPACKET = 37;           //充值

    public static final int TYPE_FEED = 37;     // 首页信息流 feed

    /**
     * Keys for intent extras; INTENT_TYPE matches the "type" key that the UMeng push service
     * writes into its launch intents.
     */
    public static final String INTENT_MESSAGE = "message";//消息
    public static final String INTENT_TYPE = "type";//类型

}
