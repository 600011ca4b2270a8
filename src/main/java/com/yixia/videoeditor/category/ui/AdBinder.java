package com.yixia.videoeditor.category.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.po.POFeed;

/**
 * Binds the ad parts of a channel row: an ad from the ad SDK shows its label, source and action
 * views and its poster's nick; any other item hides them.
 */
public class AdBinder {

    /** The poster bar of a picture row: the nick, and the ad label for an SDK ad. */
    public static void bindUserInfo(POFeed feed, TextView labelText, TextView nickText, View userLayout, Context context) {
        userLayout.setVisibility(View.VISIBLE);
        labelText.setVisibility(feed.isOwnnerSdkAD() ? View.VISIBLE : View.GONE);
        nickText.setText(feed.user != null && StringUtils.isNotEmpty(feed.user.nickname) ? feed.user.nickname : "");
    }

    /** The three ad views (label, source, action, in the order each row names them). */
    public static void bindAd(POFeed feed, View first, View second, View third, Context context) {
        int visibility = feed.isOwnnerSdkAD() ? View.VISIBLE : View.GONE;
        first.setVisibility(visibility);
        second.setVisibility(visibility);
        third.setVisibility(visibility);
    }
}
