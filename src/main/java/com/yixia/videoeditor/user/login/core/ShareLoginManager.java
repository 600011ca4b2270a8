package com.yixia.videoeditor.user.login.core;

import android.content.Context;

import com.yixia.bean.user.POUser;
import com.yixia.videoeditor.commom.UserManager;
import com.yixia.videoeditor.commom.preference.PreferenceUtils;

/**
 * Keeps the user of a sign-in as the app's signed-in user: the session (suid, token) and the
 * profile go to the user preferences, and the user manager tells its listeners.
 */
public class ShareLoginManager {

    public static void saveLoginUser(POUser user) {
        if (user == null) {
            return;
        }
        com.yixia.videoeditor.po.POUser current = new com.yixia.videoeditor.po.POUser();
        current.suid = user.getSuid();
        current.token = user.getToken();
        current.nickname = user.getNick();
        current.icon = user.getAvatar();
        current.phone = user.getPhone();
        current.gender = user.getGender();
        current.isFirstLogin = user.getIsFirstLogin() == 1;
        Context context = PreferenceUtils.appContext();
        UserManager.saveUser(context, current);
        UserManager.saveUserInfo(context, current);
        UserManager.getInstance().setUser(current);
    }
}
