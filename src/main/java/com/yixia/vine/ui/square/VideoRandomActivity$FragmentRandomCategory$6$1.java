package com.yixia.vine.ui.square;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class VideoRandomActivity$FragmentRandomCategory$6$1 extends Handler {
    /**
     * Message code this handler waits for; it is the same value used as msg.what when the poll is
     * posted.
     */
    private final int playPosition;
    final VideoRandomActivityFragmentRandomCategoryClosure6 listener;

    VideoRandomActivity$FragmentRandomCategory$6$1(VideoRandomActivityFragmentRandomCategoryClosure6 listener, int i) {
        this.listener = listener;
        this.playPosition = i;
    }

    @Override
    public void dispatchMessage(Message msg) {
        // Polls every 100 ms until playback has actually advanced past 0, then hides the progress
        // bar and the cover image. Messages with another code are passed straight to the base
        // class.
        if (msg.what == this.playPosition) {
            if (this.listener.category.holder.videoView.getCurrentPosition() > 0) {
                this.listener.category.holder.videoProgressbar.setVisibility(View.GONE);
                this.listener.category.holder.videoBack.setVisibility(View.GONE);
            } else {
                sendEmptyMessageDelayed(msg.what, 100);
            }
        }
        super.dispatchMessage(msg);
    }
}
