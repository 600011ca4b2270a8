package com.yixia.videoeditor.ui.home;

/** Loads the room's information again. */
class DelayedRefreshRunnable implements Runnable {
    private final LiveActivity activity;
    private final String streamId;

    DelayedRefreshRunnable(LiveActivity activity, String streamId) {
        this.activity = activity;
        this.streamId = streamId;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) activity.loadRoomInfo(streamId);
    }
}
