// Stand-in for the live service's sign-in, which a room needs before it plays when the live
// member account is not signed in: it signs no one in, so every room it is asked for ends in a
// sign error (the list's own error path).
package com.yixia.videoeditor.ui.yizhibo;

import tv.garvoza.base.bean.LiveBean;

public class LoginPlayGuard {

    /** What the live list hears while the guard works and when it is done. */
    public interface PlayCallback {
        void checkNetwork();

        void hideLoading();

        void onUserBeanError();

        void onSignError();

        void onResult(boolean isSuccess, String result, LiveBean liveinfo);
    }

    private PlayCallback callback;

    public void setCallback(PlayCallback callback) {
        this.callback = callback;
    }

    public void prepare(LiveBean item) {
        if (callback != null) {
            callback.onSignError();
        }
    }
}
