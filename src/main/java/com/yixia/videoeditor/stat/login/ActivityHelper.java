package com.yixia.videoeditor.stat.login;

import com.yixia.videoeditor.stats.tracker.ActionTracker;

/**
 * 登录页点击统计: which way of signing in was tapped (1 register, 2 phone, 3 WeChat, 4 QQ, 5 Weibo),
 * reported through ActionTracker.
 */
public class ActivityHelper {

    private static ActivityHelper instance;

    public static synchronized ActivityHelper getInstance() {
        if (instance == null) {
            instance = new ActivityHelper();
        }
        return instance;
    }

    public void logLoginClick(int type) {
        ActionTracker.getInstance().trackEvent("login_click", String.valueOf(type), "login", "", "");
    }
}
