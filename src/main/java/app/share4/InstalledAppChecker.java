/*
 * Holds three public static package-name strings and four static checks that take a Context; as
 * written, each check returns false whatever arguments it receives.
 */
package app.share4;

import android.content.Context;

/**
 * 应用安装检查工具类
 */
public class InstalledAppChecker {

    /**
     * These are static but not final, so any class can reassign them at run time.
     */
    public static String wechatPackage = "com.tencent.mm";
    public static String qqPackage = "com.tencent.mobileqq";
    public static String weiboPackage = "com.sina.weibo";

    public static boolean isAppInstalled(Context context, String packageName) {
        return false;
    }

    public static boolean isWeChatInstalled(Context context) {
        return false;
    }

    public static boolean isQqInstalled(Context context) {
        return false;
    }

    public static boolean isWeiboInstalled(Context context) {
        return false;
    }
}
