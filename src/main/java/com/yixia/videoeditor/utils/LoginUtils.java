package com.yixia.videoeditor.utils;

import android.content.Context;
import android.net.Uri;

import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.yixia.videoeditor.commom.UserManager;
import com.yixia.videoeditor.commom.preference.PreferenceUtils;

/**
 * 登录相关的小工具
 */
public class LoginUtils {

    /** 已登录时给本站（videoapp.example）https 网页地址带上 token 参数，便于网页识别用户；未登录、地址为空、外站或明文 http 时原样返回 */
    public static String appendToken(String url) {
        return appendToken(url, UserManager.getInstance().getToken());
    }

    /** 同上，token 由调用方给出 */
    public static String appendToken(String url, String token) {
        Uri uri = StringUtils.isEmpty(url) ? null : Uri.parse(url);
        String host = uri == null || !"https".equals(uri.getScheme()) ? null : uri.getHost();
        if (StringUtils.isEmpty(token) || host == null || !(host.equals("videoapp.example") || host.endsWith(".videoapp.example"))) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "token=" + token;
    }

    /** 忘掉保存的微博授权，下次绑定重新授权 */
    public static void resetWeiboLogin(Context context) {
        AccessTokenKeeper.clear(context);
    }

    /** 当前用户的 suid；未登录为空串 */
    public static String getUserId() {
        return UserManager.getInstance().getUserId();
    }

    /** 当前用户的 token；未登录为空串 */
    public static String getUserToken() {
        return UserManager.getInstance().getToken();
    }

    /** name 表里 key 的文本值（saveValue 存的）；没有时为空串 */
    public static String getString(Context context, String name, String key) {
        return PreferenceUtils.getString(context, name, key);
    }

    /** 登录用户的资料存进 name 表的 key */
    public static void saveValue(Context context, String name, String key, String value) {
        PreferenceUtils.putString(context, name, key, value);
    }

    public static void saveValue(Context context, String name, String key, int value) {
        PreferenceUtils.putInt(context, name, key, value);
    }

    public static void saveValue(Context context, String name, String key, long value) {
        PreferenceUtils.putLong(context, name, key, value);
    }

    public static void saveValue(Context context, String name, String key, boolean value) {
        PreferenceUtils.putBoolean(context, name, key, value);
    }

    /** name 表的 key 已存着 value */
    public static boolean hasSavedValue(Context context, String name, String key, boolean value) {
        return PreferenceUtils.getBoolean(context, name, key, !value) == value;
    }

    /** A play position (ms) as a time length. */
    public static String formatTime(int millis, boolean withHour) {
        return com.yixia.videoeditor.commom.utils.TimeUtils.formatDuration(millis, withHour);
    }

    /** Whether list videos play by themselves (the auto-play setting). */
    public static boolean isAutoPlay() {
        return PreferenceUtils.isWifiAutoPlay();
    }

    public static boolean getBoolean(Context context, String name, String key) {
        return PreferenceUtils.getBoolean(context, name, key);
    }

    /** The flag key of the name table; defValue while none is kept. */
    public static boolean getBoolean(Context context, String name, String key, boolean defValue) {
        return PreferenceUtils.getBoolean(context, name, key, defValue);
    }

    /** Opens the login page unless someone is signed in. */
    public static void promptLogin(Context context) {
        com.yixia.videoeditor.base.common.helper.LoginGuard.checkLogin(context);
    }

    /** The category page last opened (setting "categoryId"). */
    public static void saveCategoryId(int categoryId) {
        PreferenceUtils.putInt("categoryId", categoryId);
    }
}
