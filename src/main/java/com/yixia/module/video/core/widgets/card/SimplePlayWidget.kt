package com.yixia.module.video.core.widgets.card

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.player.PlayerStateListener
import app.player.VideoControl
import app.report.EventReporter
import app.report2.PlayReport
import app.video.binding.SimplePlayerBinding
import callback.ActionCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.yixia.module.common.bean.ContentMediaVideoBean
import com.yixia.module.common.bean.LogData
import com.yixia.module.remote.PlayActionIProvider
import com.yixia.module.remote.RemoteWidgetProvider
import com.yixia.module.video.core.media.DefaultPlayer
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.internal.functions.Functions
import java.util.concurrent.TimeUnit
import util.TimeFormatter

/**
 * The player of a feed card (layout card_video_widget): the video on the shared player, its play
 * button, seek bar and times. The page's share dialog drives it through [controlCallback].
 */
class SimplePlayWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val mBinding by lazy(BindingInitializer(this))

    val mPlayer by lazy(PlayerInitializer(this))

    private val mPlayStateCallback: PlayerStateListener = PlayStateCallback(this)

    /** 对Player的控制 */
    val controlCallback: VideoControl = PlaybackControlAdapter(this)

    /** Refreshes the seek bar and times while playing. */
    var progressTimer: Disposable? = null

    /** Hides the controls a while after play starts. */
    var hideTimer: Disposable? = null

    var loadingTimer: Disposable? = null

    var playReport: PlayReport? = null

    /** The card's position in its list and its video, handed to an error overlay. */
    var position = 0
    var media: ContentMediaVideoBean? = null

    private var enableGesture = false

    /** The page name overlays are made for. */
    val fromName: String
        get() = javaClass.simpleName

    init {
        mBinding.seekBar.setOnSeekBarChangeListener(ProgressSeekListener(this))
        mPlayer.setSurface(mBinding.displayScreen.textureView)
        mPlayer.addStateListener(mPlayStateCallback)
    }

    fun seekTimer(): Disposable? = progressTimer

    fun setEnableGesture(enable: Boolean) {
        enableGesture = enable
    }

    /** Paused: the controls stay up with the play button. */
    fun showPauseState() {
        hideTimer?.dispose()
        setControlsVisible(true)
    }

    /** The controls or, while they are hidden, the thin progress bar. */
    fun setControlsVisible(visible: Boolean) {
        mBinding.layoutController.visibility = if (visible) VISIBLE else GONE
        mBinding.btnPlay.visibility = if (visible) VISIBLE else GONE
        mBinding.progressBar.visibility = if (visible) GONE else VISIBLE
    }

    fun updateProgress() {
        val position = mPlayer.snapshot.position
        mBinding.seekBar.progress = position.toInt()
        mBinding.progressBar.progress = position.toInt()
        mBinding.tvCurrentTime.text = TimeFormatter.formatDuration(position)
    }

    /** Shows the controls and hides them again after 3 seconds. */
    fun startProgressTimer() {
        hideTimer?.dispose()
        setControlsVisible(true)
        hideTimer = Observable.timer(3L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ setControlsVisible(false) }, { it.printStackTrace() })
    }

    /** Reports what was played, only after play timing started and for real progress or an error. */
    fun reportPlayback(e: ExoPlaybackException?, progress: Long) {
        val report = playReport ?: return
        if (report.hasPlayStarted() && (progress != 0L || e != null)) {
            report.recordPlayEnd(e, progress)
            EventReporter.report(1, "play", report.copy())
            report.resetCounters()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mPlayer.removeStateListener(mPlayStateCallback)
        mPlayer.addStateListener(mPlayStateCallback)
    }

    override fun onDetachedFromWindow() {
        mPlayer.removeStateListener(mPlayStateCallback)
        progressTimer?.dispose()
        hideTimer?.dispose()
        loadingTimer?.dispose()
        super.onDetachedFromWindow()
    }

    internal class BindingInitializer(private val widget: SimplePlayWidget) : (() -> SimplePlayerBinding) {

        /**
         * Inflates the layout attached to the widget itself, so the views become its children.
         */
        override fun invoke(): SimplePlayerBinding {
            return SimplePlayerBinding
                .inflate(LayoutInflater.from(widget.context), widget)
        }
    }

    internal class PlayerInitializer(private val widget: SimplePlayWidget) : (() -> DefaultPlayer) {

        /**
         * Creates a new player bound to the widget's context each time it is invoked.
         */
        override fun invoke(): DefaultPlayer {
            return DefaultPlayer(widget.context)
        }
    }

    /** 视频播放状态回调 */
    class PlayStateCallback(private val widget: SimplePlayWidget) :
        PlayerStateListener {

        /**
         * Resets the widget to its idle look: timers stopped, progress at zero, controller hidden and
         * gestures off.
         */
        override fun onLoadingChanged(isLoading: Boolean) {
            widget.seekTimer()?.dispose()
            widget.hideTimer?.dispose()
            widget.loadingTimer?.dispose()
            widget.mBinding.tvResume.visibility = View.GONE
            widget.mBinding.widgetAnimLoading.setLoading(false)
            // Reports the position reached before the reset only when a report object exists.
            if (widget.playReport != null) {//上报数据
                widget.reportPlayback(null, widget.mPlayer.snapshot.position)
            }
            widget.mBinding.btnPlay.isSelected = false
            widget.mBinding.btnPlay.visibility = View.VISIBLE
            widget.mBinding.seekBar.progress = 0
            widget.mBinding.progressBar.progress = 0
            widget.mBinding.layoutController.visibility = View.GONE
            widget.setEnableGesture(false)
        }

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            // The play button shows only when not buffering and the controller is already visible, so
            // the loading spinner and the button never appear together.
            widget.mBinding.widgetAnimLoading.setLoading(playbackState == Player.STATE_BUFFERING)
            widget.mBinding.btnPlay.visibility = if (playbackState != Player.STATE_BUFFERING &&
                widget.mBinding.layoutController.visibility == View.VISIBLE
            ) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        override fun onPlayStarted() {
            widget.mBinding.btnPlay.isSelected = false
            widget.showPauseState()
            widget.hideTimer?.dispose()
            widget.playReport?.incrementPauseTimes()
        }

        override fun onPlayerError(error: ExoPlaybackException?) {
            widget.mBinding.btnPlay.isSelected = false
            widget.progressTimer?.dispose()
            widget.hideTimer?.dispose()

            if (widget.playReport != null) {//上报数据
                widget.reportPlayback(error, widget.mPlayer.snapshot.position)
            }

            // When a remote widget is provided for "error", it is inserted at the loading view's index
            // so it sits beneath the spinner and above earlier children.
            val remoteWidget = ARouter.getInstance().navigation(RemoteWidgetProvider::class.java)
                ?.createWidget(widget.context, widget.fromName, "error")
            if (remoteWidget != null) {
                val bundle = Bundle().apply {
                    // With no error, type falls back to -1 and timestamp to 1.
                    putInt("type", error?.type ?: -1)
                    putLong("timestamp", error?.timestampMs ?: 1L)
                    putString("name", error?.rendererName)
                }
                // When the widget unbinds, it removes its own listener from the player.
                remoteWidget.bind(widget.controlCallback) { widget.mPlayer.removeStateListener(it.stateListener) }
                widget.addView(
                    remoteWidget,
                    widget.indexOfChild(widget.mBinding.widgetAnimLoading),
                    FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                )
                widget.mPlayer.addStateListener(remoteWidget.stateListener)
                remoteWidget.setData(
                    widget.position,
                    widget.media,
                    LogData(widget.playReport?.source ?: 0, widget.playReport?.channelId, 0, 0),
                    bundle
                )
            }
        }

        override fun onPlayEnded() {
            // A negative duration means it is not known yet, so the bars and total-time label are left
            // untouched.
            val duration = widget.mPlayer.snapshot.duration
            if (duration < 0) {
                return
            }
            widget.mBinding.btnPlay.isSelected = true
            // Duration is cut to Int for the bar max; milliseconds past Int.MAX_VALUE (about 24.8
            // days) would overflow.
            widget.mBinding.seekBar.max = duration.toInt()
            widget.mBinding.progressBar.max = duration.toInt()
            widget.mBinding.tvSumTime.text = TimeFormatter.formatDuration(duration)
            widget.startProgressTimer()

            // Replaces any running refresh so progress updates every 3 seconds from one subscription
            // only.
            widget.progressTimer?.dispose()
            widget.progressTimer = Observable
                .interval(3L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ widget.updateProgress() }, { it.printStackTrace() }, Functions.EMPTY_ACTION)
        }

        override fun onVideoSizeChanged(
            width: Int,
            height: Int,
            pixelWidthHeightRatio: Float
        ) {
            // A zero width or height falls back to 1:1 to avoid dividing by zero; otherwise the pixel
            // ratio corrects the width, e.g. 1280×720 at 1.0 gives about 1.78.
            val aspectRatio = if (width == 0 || height == 0)
                1f
            else {
                width * pixelWidthHeightRatio / height
            }
            widget.mBinding.displayScreen.setAspectRatio(aspectRatio)
        }

        override fun onRenderedFirstFrame() {
            widget.mBinding.btnPlay.isSelected = false

            widget.progressTimer?.dispose()
            widget.hideTimer?.dispose()
            widget.mBinding.seekBar.progress = 0
            widget.mBinding.progressBar.progress = 0
            widget.mBinding.tvCurrentTime.text = TimeFormatter.formatDuration(0L)
            // Progress is zeroed first so the display starts from 0 before the refresh reads the real
            // position.
            widget.updateProgress()
            val arg = Bundle()
            ARouter.getInstance().navigation(PlayActionIProvider::class.java)
                ?.sendAction(0, null, object : ActionCallback {
                    override fun onResult(code: Int) {
                        // Result code 2 hides the controls.
                        if (code == 2) {
                            widget.setControlsVisible(false)
                        }
                    }
                }, arg)
        }
    }

    companion object {
        @JvmStatic
        fun reportBufferError(e: Throwable) = e.printStackTrace()

        @JvmStatic
        fun reportError(e: Throwable) = e.printStackTrace()

        @JvmStatic
        fun reportHeartbeatError(e: Throwable) = e.printStackTrace()
    }
}
