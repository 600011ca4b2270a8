// Stand-in for the live SDK's host picture loader (com.yizhibo.custom.ImageLoader, supplied by the
// live plugin's host hooks, not in this tree): no picture is fetched, every load ends in onFailure.
package com.yizhibo.custom;

import android.content.Context;
import android.graphics.BitmapFactory;

import tv.garvoza.base.callback.BitmapLoadCallback;

public class ImageLoader {

    public void load(Context context, String url, BitmapFactory.Options options, BitmapLoadCallback callback) {
        loadBitmap(context, url, options, callback);
    }

    public void loadBitmap(Context context, String url, BitmapFactory.Options options, BitmapLoadCallback callback) {
        if (callback != null) {
            callback.onFailure();
        }
    }
}
