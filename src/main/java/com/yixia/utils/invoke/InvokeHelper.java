package com.yixia.utils.invoke;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Tells whether an intent or a link carries an outside invocation (a "type" and an "action").
 */
public class InvokeHelper {

    private final Activity activity;

    public InvokeHelper(Activity activity) {
        this.activity = activity;
    }

    public boolean handleIntent(Intent intent) {
        return intent != null && !TextUtils.isEmpty(intent.getStringExtra("type"))
                && !TextUtils.isEmpty(intent.getStringExtra("action"));
    }

    public boolean handleUri(Uri uri) {
        return uri != null && uri.isHierarchical() && !TextUtils.isEmpty(uri.getQueryParameter("type"));
    }
}
