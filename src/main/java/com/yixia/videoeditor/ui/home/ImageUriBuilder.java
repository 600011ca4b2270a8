package com.yixia.videoeditor.ui.home;

import android.net.Uri;

import java.io.File;

/** Image addresses for the drawee views: a packaged resource, a picture url or a file on the phone. */
public class ImageUriBuilder {

    public static Uri buildUri(int resId) {
        return Uri.parse("res:///" + resId);
    }

    public static Uri buildUri(String url) {
        return url == null ? Uri.EMPTY : Uri.parse(url);
    }

    public static Uri buildUri(File file) {
        return Uri.fromFile(file);
    }
}
