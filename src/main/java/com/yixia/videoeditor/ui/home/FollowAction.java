package com.yixia.videoeditor.ui.home;

import android.app.Activity;
import android.os.AsyncTask;

import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.ui.follow.FollowButtonHelper;

/** Follows the room's host and shows the new relation. */
class FollowAction {

    static void follow(Activity context, final LiveActivity activity, final POChannel channel) {
        new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                return FollowButtonHelper.follow(channel.suid, true);
            }

            @Override
            protected void onPostExecute(Integer relation) {
                if (relation != null && !activity.isFinishing()) activity.applyRelation(relation);
            }
        }.execute();
    }
}
