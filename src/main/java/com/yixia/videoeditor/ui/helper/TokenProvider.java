package com.yixia.videoeditor.ui.helper;

import android.content.Context;

/**
 * 支付类接口所带的 token：当前登录用户的 token（未登录为空串）
 */
public class TokenProvider {

    public static String buildToken(Context context, String userToken) {
        return userToken == null ? "" : userToken;
    }
}
