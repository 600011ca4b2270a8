// Stand-in for the live SDK's host hooks (com.yizhibo.custom.LiveActionHelper, supplied by the live
// plugin, not in this tree): the live service is not rebuilt, so there is no member page, member
// card or recharge screen of its own to open and each hook does nothing.
package com.yizhibo.custom;

import android.content.Context;

import tv.garvoza.base.bean.MemberBean;

public class LiveActionHelper {

    public void openMemberPage(Context context, MemberBean member) {
    }

    public void showMemberInfo(Context context, MemberBean member) {
    }

    public void openMemberInfo(Context context, MemberBean member) {
    }

    public void startRecharge(Context context) {
    }
}
