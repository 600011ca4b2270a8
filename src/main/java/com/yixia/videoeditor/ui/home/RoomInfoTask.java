package com.yixia.videoeditor.ui.home;

import android.os.AsyncTask;

import com.yixia.videoeditor.po.POLiveInfo;

/** Loads the room: its state, its channel and its chat room, then shows them. */
class RoomInfoTask extends AsyncTask<Void, Void, POLiveInfo> {
    private final LiveActivity activity;
    private final String roomId;

    RoomInfoTask(LiveActivity activity, String roomId) {
        this.activity = activity;
        this.roomId = roomId;
    }

    @Override
    protected POLiveInfo doInBackground(Void... params) {
        return UserApi.fetchLiveInfo(roomId);
    }

    @Override
    protected void onPostExecute(POLiveInfo info) {
        if (info == null || activity.isFinishing()) return;
        activity.liveInfo = info;
        activity.channel = info.channel;
        activity.chatType = info.skin;
        activity.updateLiveInfo();
        activity.refreshRelation();
        if (info.liveStatus == 1 || info.liveStatus == 2) {
            activity.initChatRoom(String.valueOf(info.chatroomId), info.channel.ftitle, info.skin);
        } else {
            activity.isShowingEnd = true;
            activity.showEndedState();
        }
    }
}
