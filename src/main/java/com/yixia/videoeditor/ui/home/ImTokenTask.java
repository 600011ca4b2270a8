package com.yixia.videoeditor.ui.home;

import android.os.AsyncTask;
import android.content.Context;

import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.po.POUser;

/** Fetches the chat token of the signed-in user, keeps it, then loads the room. */
class ImTokenTask extends AsyncTask<Void, Void, String> {
    private final LiveActivity activity;

    ImTokenTask(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(Void... params) {
        return VideoApplication.isLoggedIn() ? UserApi.fetchImToken() : null;
    }

    @Override
    protected void onPostExecute(String token) {
        if (activity.isFinishing()) return;
        POUser user = VideoApplication.getUser();
        if (token != null && user != null) {
            user.imToken = token;
            activity.getSharedPreferences(POUser.TOKEN.USERINFO.toString(), Context.MODE_PRIVATE).edit()
                    .putString(POUser.TOKEN.IM_TOKEN.toString(), token).apply();
        }
        activity.loadRoomInfo(activity.streamId);
    }
}
