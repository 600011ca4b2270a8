package com.yixia.vine.ui.square;

import android.media.MediaPlayer;

/**
 * When a clip finishes, the fragment moves on to the next item.
 */
class VideoRandomActivityFragmentRandomCategoryClosure7 implements MediaPlayer.OnCompletionListener {
    final VideoRandomActivity.FragmentRandomCategory category;

    VideoRandomActivityFragmentRandomCategoryClosure7(VideoRandomActivity.FragmentRandomCategory fragmentRandomCategory) {
        this.category = fragmentRandomCategory;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        this.category.nextItem();
    }
}
