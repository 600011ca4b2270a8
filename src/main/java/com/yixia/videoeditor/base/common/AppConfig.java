package com.yixia.videoeditor.base.common;

import android.content.Intent;

import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

/**
 * 全局运行状态: the app-wide flags and handles the screens share while the process lives.
 */
public class AppConfig {

    public static final boolean DEBUG = false;

    /** The login screens of the newer design (LoginActivity1) are the ones in use. */
    public static boolean useNewLoginUi;

    // 启动
    public static long appStartTime = System.currentTimeMillis();
    public static long launchStartTime;

    // 分享渠道与第三方 SDK
    public static IWXAPI wxApi;
    public static Tencent tencent;
    /** the QQ profile request of the login screen */
    public static UserInfo qqUserInfo;
    /** the login screen starts the Weibo sign-in at once; set by no screen in the tree */
    public static boolean weiboLoginRequested;
    /** a WeChat answer that comes back is a sign-in, not a share */
    public static boolean isWeixinLogin;
    /** 1 when the app was opened by a Weibo share callback */
    public static int shareChannel;
    public static boolean isFromSina;
    public static boolean weixinShareFlag;
    public static boolean weixinFlowActive;

    // 上传服务与待同步的数据
    public static Intent uploaderServiceIntent;
    public static boolean uploadPending;
    public static boolean syncPending;
    public static boolean feedPending;

    // 页面统计: where a share or play started from
    public static int statFrom;
    public static int statPosition;
    public static String pageName = "";
    public static String referPageName = "";

    // 首页与 tab 状态
    public static long tabTimerMark;
    public static long feedTimerMark;
    public static boolean leaveAppFlag;
    public static boolean leaveAppRefreshFlag;
    public static boolean exitFlag;
    public static boolean hasNewVersion;
    public static boolean myTipVisible;
}
