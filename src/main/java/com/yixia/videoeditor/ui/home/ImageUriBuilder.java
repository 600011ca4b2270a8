package com.yixia.videoeditor.ui.home;

import android.net.Uri;

/** Image addresses for the drawee views: a packaged resource or a picture url. */
public class ImageUriBuilder {

    public static Uri buildUri(int resId) {
        return Uri.parse("res:///" + resId);
    }

    public static Uri buildUri(String url) {
        return url == null ? Uri.EMPTY : Uri.parse(url);
    }
}
