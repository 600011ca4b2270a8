package com.yixia.sdk.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

/** A picture from the app's assets by file name, or null when the assets hold none. */
public class AssetImages {

    public static Drawable getDrawable(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            return Drawable.createFromStream(in, name);
        } catch (Exception e) {
            return null;
        }
    }
}
