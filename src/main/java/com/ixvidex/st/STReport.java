/*
 * Initializes the reporting library from an app's context and credentials. If the b_2.a check
 * returns false, init only logs a failure. Otherwise it records the app identity, starts a report
 * session and gives the Reporter singleton an AppInfo built from the id, key, package name and
 * version data.
 */
package com.ixvidex.st;

import android.content.Context;
import android.support.annotation.NonNull;

import com.ixvidex.st.a.AppInfo;
import com.ixvidex.st.core.Reporter;
import com.ixvidex.st.utils.AppVersion;
import com.ixvidex.st.utils.ReportLog;
import com.ixvidex.st.utils.ReportSession;

public class STReport {

    public static final String TAG = "STReport";

    /**
     * 初始化统计数据
     *
     * @param context 上下文
     * @param appId   对应产品id
     * @param appKey  对应产品key
     * @param isDebug 是否是debug模式
     */
    public static void init(@NonNull Context context, @NonNull String appId, @NonNull String appKey, @NonNull boolean isDebug) {
        // Applied first so the failure or success log calls below already follow the chosen debug
        // mode.
        ReportLog.setDebug(isDebug);
        boolean check = b_2.a(context, appId, appKey);
        if (!check) {
            ReportLog.log("STReportinit fail,please check params");
        } else {
            AppIdentity.set(context, appId, context.getPackageName());
            ReportSession.start();
            ReportLog.log("init success");
            AppInfo appInfo = new AppInfo(appId, appKey, context.getPackageName(), AppVersion.getVersionName(context), AppVersion.getVersionCode(context));
            Reporter.getInstance(context).setAppInfo(appInfo, null);
        }
    }

    public static String a2(Context context) {
        return "";
    }
}
