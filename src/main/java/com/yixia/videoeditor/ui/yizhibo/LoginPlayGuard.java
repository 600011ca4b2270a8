package com.yixia.videoeditor.ui.yizhibo;

import android.text.TextUtils;

import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.utils.NetworkUtils;
import com.yixia.videoeditor.utils.StringUtils;

import app.bootstrap.SignLoginRequest;
import app.model.SignResult;
import app.network.ApiClient;
import app.network.RequestCallback;
import tv.garvoza.base.bean.LiveBean;
import tv.garvoza.base.bean.MemberBean;

/**
 * Signs the app's user into the live service before a room plays: the app's server signs the
 * user's token for the live service (SignLoginRequest), and the signed member fills MemberBean.
 */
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

    public void prepare(final LiveBean item) {
        POUser user = VideoApplication.getUser();
        if (user == null || StringUtils.isEmpty(user.token)) {
            callback.onUserBeanError();
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(VideoApplication.getContext())) {
            callback.checkNetwork();
            return;
        }
        SignLoginRequest request = new SignLoginRequest();
        request.addParam("token", user.token);
        ApiClient.execute(request, new RequestCallback<SignResult>() {
            @Override
            public void onSuccess(SignResult result) {
                SignResult.SignUser sign = result == null ? null : result.getSignInfo();
                if (sign == null || TextUtils.isEmpty(sign.getMid()) || !TextUtils.isDigitsOnly(sign.getMid())) {
                    callback.onSignError();
                    return;
                }
                MemberBean member = MemberBean.getInstance();
                member.setMemberid(Long.parseLong(sign.getMid()));
                member.setNickname(sign.getNickname());
                member.setAvatar(sign.getAvatar());
                member.setSex(sign.getSex());
                callback.onResult(true, "", item);
            }

            @Override
            public void onFailure(int code, String message) {
                callback.onSignError();
            }
        });
    }
}
