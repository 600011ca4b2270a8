/*
 * Declares the live-service entry points: logout, login check, login with a callback, two
 * video-play jumps and password-based string encryption.
 */
package com.yixia.plugin.livestub;

import android.content.Context;

public interface ILiveService {

    void logout(Context context);

    boolean isLogin();

    void goYZBLogin(String msg, LoginCallback callback);

    void jmpToYZBVideoPlay(Context context, boolean debugMode, String cid);

    void jmpToYZBVideoPlay(Context context, boolean debugMode, String cid, boolean prepline);

    String XXTEAencrypt(String str, String password);

}
