package com.yixia.ui.image;

import android.net.Uri;

/**
 * The steps of one picture load into an AppHost.
 */
public interface ImageLoadCallback {

    void onStart(AppHost target, Uri uri);

    void onSuccess(AppHost target, Uri uri);

    void onFailure(AppHost target, Uri uri);
}
