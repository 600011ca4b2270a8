package com.yixia.videoeditor.home.action;

import com.tencent.tauth.IUiListener;
import com.yixia.videoeditor.share.utils.ShareManager;

/**
 * Follows the user's actions started from the home feed that end in another app: the outcome of
 * a share (a share that went through is counted like every other one, see ShareManager), and the
 * QQ listener a page hands the QQ client's answer to.
 */
public class HomeActionTracker {

    public interface ShareListener {
        void onShareComplete();

        void onShareCancel();

        void onShareError();
    }

    private static HomeActionTracker instance;

    private final ShareListener shareListener = new ShareListener() {
        @Override
        public void onShareComplete() {
            ShareManager.getInstance().onShareSuccess();
        }

        @Override
        public void onShareCancel() {
        }

        @Override
        public void onShareError() {
        }
    };

    private IUiListener qqUiListener;

    public static synchronized HomeActionTracker getInstance() {
        if (instance == null) {
            instance = new HomeActionTracker();
        }
        return instance;
    }

    public ShareListener getShareListener() {
        return shareListener;
    }

    public void setQqUiListener(IUiListener listener) {
        qqUiListener = listener;
    }

    public IUiListener getUiListener() {
        return qqUiListener;
    }
}
