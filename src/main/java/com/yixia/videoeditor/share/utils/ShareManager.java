package com.yixia.videoeditor.share.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.base.common.AppConfig;
import com.yixia.videoeditor.stats.tracker.ActionTracker;
import com.yixia.widget.toast.ToastUtils;

/**
 * 分享: hands a share to the WeChat or QQ client through the SDK handles AppConfig keeps, gives
 * the QQ client's activity result back to the share in progress, and counts the shares that ended
 * well with the user's other actions.
 */
public class ShareManager {

    private static ShareManager instance;

    /** The client of the share in progress: 2 is QQ, whose answer comes back through the page's result. */
    public int shareType;

    private final IUiListener qqListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            onShareSuccess();
        }

        @Override
        public void onError(UiError error) {
            ToastUtils.show(error.errorCode == Tencent.ERROR_QQ_NOT_INSTALLED ? R.string.qq_not_install : R.string.share_fail);
        }

        @Override
        public void onCancel() {
        }
    };

    public static synchronized ShareManager getInstance() {
        if (instance == null) {
            instance = new ShareManager();
        }
        return instance;
    }

    /** False when there is no WeChat handle to send through. */
    public boolean sendToWeixin(SendMessageToWX.Req req) {
        return AppConfig.wxApi != null && AppConfig.wxApi.sendReq(req);
    }

    public void shareToQQ(Bundle params, Activity activity) {
        shareType = 2;
        if (AppConfig.tencent != null) {
            AppConfig.tencent.shareToQQ(activity, params, qqListener);
        }
    }

    public void shareToQzone(Bundle params, Activity activity) {
        shareType = 2;
        if (AppConfig.tencent != null) {
            AppConfig.tencent.shareToQzone(activity, params, qqListener);
        }
    }

    public IUiListener getTencentListener() {
        return qqListener;
    }

    /** The QQ client answers a share (request codes 10103, 10104) through the page's result. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
    }

    public void onShareSuccess() {
        ActionTracker.getInstance().trackClick("share_success", "", 1);
    }

    public void notifyForwardSuccess() {
        ActionTracker.getInstance().trackClick("forward_success", "", 1);
    }

    /** A share of a page that is no video (the QR card): type "1" signed out, "2" signed in. */
    public void reportShare(String shareId, String type, String channel, String from, String extra) {
        ActionTracker.getInstance().trackClick("share_page", shareId, Integer.parseInt(type));
    }
}
