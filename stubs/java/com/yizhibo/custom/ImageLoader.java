// Stand-in for the live SDK's host picture loader (com.yizhibo.custom.ImageLoader, supplied by the
// live plugin's host hooks, not in this tree): reads the picture from its address on a thread of its
// own (through the app's HTTP address rewriting, which api.server sets) and decodes it with Android's
// BitmapFactory; a picture that cannot be read or decoded ends in onFailure.
package com.yizhibo.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.yixia.videoeditor.commom.api.ApiClient;

import java.io.InputStream;
import java.net.URL;

import tv.garvoza.base.callback.BitmapLoadCallback;

public class ImageLoader {

    public void load(Context context, String url, BitmapFactory.Options options, BitmapLoadCallback callback) {
        loadBitmap(context, url, options, callback);
    }

    public void loadBitmap(Context context, final String url, final BitmapFactory.Options options, final BitmapLoadCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try (InputStream in = new URL(ApiClient.redirect(url)).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in, null, options);
                } catch (Exception e) {
                    bitmap = null;
                }
                if (callback != null) {
                    if (bitmap != null) {
                        callback.onSuccess(bitmap);
                    } else {
                        callback.onFailure();
                    }
                }
            }
        }, "ImageLoader").start();
    }
}
