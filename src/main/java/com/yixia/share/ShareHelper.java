package com.yixia.share;

import android.app.Activity;
import android.content.Intent;

import com.yixia.bean.share.POShare;
import com.yixia.bridge.login.LoginChecker;

/**
 * Shares a page (title, description and link) through the system's share sheet, which lists the
 * apps on the device that take it.
 */
public class ShareHelper {

    private static final ShareHelper INSTANCE = new ShareHelper();

    public static ShareHelper getInstance() {
        return INSTANCE;
    }

    /** A share to a social network is under way: a WeChat share whose answer has not come back. */
    public boolean isShareSns() {
        return ShareSession.getInstance().isActive();
    }

    /** loginChecker: the host's sign-in check, for shares that need a signed-in user (this one does not). */
    public static void share(Activity activity, POShare share, LoginChecker loginChecker) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, share.getTitle());
        intent.putExtra(Intent.EXTRA_TEXT, share.getTitle() + " " + share.getLink_url());
        activity.startActivity(Intent.createChooser(intent, share.getTitle()));
    }
}
