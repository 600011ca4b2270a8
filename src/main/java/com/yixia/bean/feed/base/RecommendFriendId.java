/*
 * Holds two id constants, whose values match the literals that WeiboAndPhoneBindEvent compares
 * against, and one static flag that all callers share and that starts false.
 */
package com.yixia.bean.feed.base;

import com.yixia.bean.DontObs;

public class RecommendFriendId implements DontObs {
    public static final String PHONE_ID = "recommend_phone";
    public static final String WEI_BO_ID = "recommend_weibo";
    public static boolean isShowBindPhone = false;

    public RecommendFriendId() {

    }
}
