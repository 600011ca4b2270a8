package com.yixia.videoeditor.detail.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.yixia.videoeditor.videoplay.utils.PlayerHolder;
import com.yixia.videoeditor.videoplay.videoplayer.MPVideoPlayer;

/**
 * The video detail page that holds the reply panel. Written from the panel's one call: a user's
 * page is opened from it, so the detail's video pauses.
 */
public class VideoDetailFragment extends Fragment {

    public void onOpenUserPage(Intent intent) {
        MPVideoPlayer player = PlayerHolder.getDetailPlayer();
        if (player != null) {
            player.pausePlayback(false);
        }
    }
}
