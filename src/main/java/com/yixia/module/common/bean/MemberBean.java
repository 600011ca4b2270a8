package com.yixia.module.common.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in member: the user, the token the requests carry, and when it was stored.
 */
public class MemberBean {

    @SerializedName("user")
    public UserBean user;

    @SerializedName("tokenInfo")
    public MemberTokenBean tokenInfo;

    @SerializedName("updateTime")
    public long updateTime;

    public MemberBean() {
    }

    public UserBean getUser() {
        return user;
    }

    public MemberTokenBean getTokenInfo() {
        return tokenInfo;
    }
}
