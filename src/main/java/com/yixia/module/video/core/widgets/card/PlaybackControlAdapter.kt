/*
 * Forwards each VideoControl call to the widget's mPlayer or, for volume level, to the widget
 * itself. Getters read the player's current snapshot, so nothing is cached here and every query
 * reflects the player's latest state.
 */
package com.yixia.module.video.core.widgets.card

import android.widget.SeekBar
import com.yixia.widget.toast.ToastUtils
import java.util.Locale
import app.player.VideoControl

/** 对Player的控制 */
class PlaybackControlAdapter(private val widget: SimplePlayWidget) : VideoControl {

    override fun setVolume(volume: Float) {

    }

    /**
     * Forwards the speed value to the player's setSpeed, then toasts it with two decimals, e.g.
     * 1.5 shows "1.50".
     */
    override fun setSpeed(speed: Float) {
        widget.mPlayer.setSpeed(speed)
        ToastUtils.show(widget.context, String.format(Locale.CHINA, "已为您切到%.2f倍速播放", speed))
    }

    override fun getSpeed(): Float {
        // Read from the player snapshot rather than kept locally, so a speed changed elsewhere is
        // still reported correctly.
        return widget.mPlayer.snapshot.speed
    }

    override fun onPlayPause() {
        widget.mPlayer.pause()
    }

    override fun onPlayResume() {
        widget.mPlayer.play()
    }

    override fun onFullscreen() {
    }

    /**
     * The language value is passed straight to setSubtitleLanguage; null is forwarded unchanged.
     */
    override fun setLanguage(language: String?) {
        widget.mPlayer.setSubtitleLanguage(language)
    }

    override fun isPlaying(): Boolean {
        return widget.mPlayer.snapshot.isPlaying()
    }

    override fun setVolumeLevel(level: Int) {
        widget.setControlsVisible(true)
    }

    override fun getDurationMs(): Long {
        return widget.mPlayer.snapshot.duration
    }

    override fun getProgress(): Long {
        return widget.mPlayer.snapshot.position
    }

    override fun bindSeekBar(seekBar: SeekBar) {
    }

    override fun onSeekBarChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
    }

    override fun onSeekBarStop(seekBar: SeekBar) {
    }

    override fun setProgress(positionMs: Long) {
        // positionMs is passed to seekTo unchanged, the same call ProgressSeekListener makes with
        // the seek bar's raw progress, so bar values and these positions must share one unit.
        widget.mPlayer.seekTo(positionMs)
    }
}
