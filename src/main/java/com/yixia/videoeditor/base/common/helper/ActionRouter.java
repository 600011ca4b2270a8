package com.yixia.videoeditor.base.common.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.yixia.videoeditor.commom.preference.PreferenceUtils;
import com.yixia.videoeditor.ui.home.ads.SdkADUtil;

import org.json.JSONObject;

/**
 * The links that open the app and the links it opens. A link from outside
 * (scheme://open?type=5&id=...) names a target as the ads do (SdkADUtil.openTarget's types: 1
 * topic, 2 user, 3 category, 4 in-app page, 5 video, 6 browser, ...); while it is followed it is
 * the current action the share statistics count under. Web links carry the app's channel.
 */
public class ActionRouter {

    private static String currentAction = "";

    public static String getCurrentAction() {
        return currentAction;
    }

    /** A link from outside is being followed. */
    public static boolean isEnabled() {
        return currentAction.length() > 0;
    }

    public static boolean route(Context context, Uri uri) {
        if (uri == null || uri.getQueryParameter("type") == null || uri.getQueryParameter("id") == null) {
            return false;
        }
        int type;
        try {
            type = Integer.parseInt(uri.getQueryParameter("type"));
        } catch (NumberFormatException e) {
            return false;
        }
        currentAction = uri.toString();
        try {
            SdkADUtil.openTarget(context, type, new JSONObject().put("dataStr", uri.getQueryParameter("id")).toString());
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public static void open(Context context, Uri uri) {
        if (!route(context, uri)) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(buildUrl(uri.toString()))));
        }
    }

    /** The statistics page key of a category's page. */
    public static String forCategory(int categoryId) {
        return "category_" + categoryId;
    }

    /** Video goes through the carrier's free-traffic proxy when the user turned it on. */
    public static boolean isFreeTraffic(Context context) {
        return PreferenceUtils.getBoolean(context, "setting", "free_traffic");
    }

    /** A web link with the app's channel on it. */
    public static String buildUrl(String url) {
        if (url == null || !url.startsWith("http")) {
            return url;
        }
        return Uri.parse(url).buildUpon().appendQueryParameter("from", "app").build().toString();
    }
}
