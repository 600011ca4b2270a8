/*
 * Static state for a bind event: all callers share the id string and the binds flag.
 */
package com.yixia.bean.feed.base;

import com.yixia.bean.DontObs;

public class WeiboAndPhoneBindEvent implements DontObs {
    public static String id = "";
    /**
     * 绑定成功还是解绑
     */
    public static boolean binds = false;

    /**
     * Matches only the exact text of RecommendFriendId.WEI_BO_ID, letter case included; isPhone
     * does the same with PHONE_ID.
     */
    public static boolean isWeibo() {
        return id.equals("recommend_weibo");
    }

    public static boolean isPhone() {
        return id.equals("recommend_phone");
    }
}
