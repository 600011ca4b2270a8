package com.yixia.mprecord.entry;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.yixia.mprecord.po.MpRecord;

/**
 * The way into the record module: the tabs' record button (from 1), a reward (2) and a topic (3)
 * open the record screen; the edit screen opens the publish screen by its class name.
 */
public class PublishNavigator {

    public static final String RECORD_ACTIVITY = "com.yixia.mprecord.record.ui.MpRecordActivity";
    public static final String EDIT_ACTIVITY = "com.yixia.mprecord.editvideo.ui.MpRecordEditVideoActivity";

    private static final PublishNavigator INSTANCE = new PublishNavigator();

    private Context context;

    public static PublishNavigator getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Opens the record screen; from tells who opened it. */
    public void open(Activity activity, int from, Intent intent) {
        intent.putExtra("from", from);
        open(activity, intent, RECORD_ACTIVITY);
    }

    /**
     * Hands the record screen's takes to the edit screen: the record screen's extras (its media
     * object among them) and the record to publish.
     */
    public void open(Activity activity, MpRecord record) {
        Intent intent = new Intent();
        intent.putExtras(activity.getIntent());
        intent.putExtra("extra_record", record);
        open(activity, intent, EDIT_ACTIVITY);
    }

    /** Opens the module's screen of that class name with the intent's extras. */
    public void open(Activity activity, Intent intent, String className) {
        intent.setClassName(activity != null ? activity : context, className);
        if (activity != null) {
            activity.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
