/*
 * Mirrors seek-bar drags onto the widget's time label and player. Touching the bar disposes the
 * widget's seek and hide timers. Releasing it seeks, restarts a three-second main-thread poll of
 * updateProgress, and starts the progress timer only if the snapshot reports playing.
 */
package com.yixia.module.video.core.widgets.card

import android.widget.SeekBar
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.internal.functions.Functions
import java.util.concurrent.TimeUnit
import util.TimeFormatter

/** 拖动进度条控制 */
class ProgressSeekListener(private val widget: SimplePlayWidget) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // fromUser is not checked, so programmatic progress updates also rewrite the label.
        widget.mBinding.tvCurrentTime.text = TimeFormatter.formatDuration(progress.toLong())

    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        widget.seekTimer()?.dispose()
        widget.hideTimer?.dispose()
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        widget.mPlayer.seekTo(seekBar.progress.toLong())

        // Disposing the previous subscription first keeps a single interval alive. Otherwise each
        // release would stack another three-second poll.
        widget.progressTimer?.dispose()
        widget.progressTimer = Observable
            .interval(3L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ widget.updateProgress() }, Throwable::printStackTrace, Functions.EMPTY_ACTION)

        // Read right after seekTo, so it reflects the snapshot at release time.
        val isPlaying = widget.mPlayer.snapshot.isPlaying()
        if (isPlaying) {
            //如果当前播放中
            widget.startProgressTimer()
        }
    }
}
