package com.yixia.utils.invoke;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.yixia.videoeditor.ui.FragmentTabsActivity;

/**
 * Tells whether an intent or a link carries an outside invocation (a "type" and an "action"), and
 * carries one out: the home screen opens the type's page for the action, as it does for a push.
 */
public class InvokeHelper {

    private final Activity activity;
    /** Where the invocation came from (0: a link). */
    private int from;

    public InvokeHelper(Activity activity) {
        this.activity = activity;
    }

    public boolean handleIntent(Intent intent) {
        return intent != null && intent.hasExtra("type")
                && !TextUtils.isEmpty(intent.getStringExtra("action"));
    }

    public boolean handleUri(Uri uri) {
        return uri != null && uri.isHierarchical() && !TextUtils.isEmpty(uri.getQueryParameter("type"));
    }

    public void setFrom(int from) {
        this.from = from;
    }

    /** A "w,h" size comes as two ints in args and goes on as the push's "dimension". */
    public void invoke(int type, String action, Object[] args) {
        Intent intent = new Intent(activity, FragmentTabsActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("action", action);
        if (args != null && args.length == 2) {
            intent.putExtra("dimension", args[0] + "," + args[1]);
        }
        activity.startActivity(intent);
    }
}
