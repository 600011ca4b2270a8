package com.yixia.module.video.core.widgets.card

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.player.PlayerStateListener
import app.player.VideoControl
import app.report.EventReporter
import app.report2.PlayReport
import com.google.android.exoplayer2.ExoPlaybackException
import com.yixia.module.common.bean.ContentMediaVideoBean
import com.yixia.module.video.core.media.DefaultPlayer
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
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

    val mBinding by lazy(SimplePlayWidgetMBindingClosure2(this))

    val mPlayer by lazy(SimplePlayWidgetMPlayerClosure2(this))

    private val mPlayStateCallback: PlayerStateListener = SimplePlayWidgetMPlayStateCallbackClosure(this)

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

    companion object {
        @JvmStatic
        fun reportBufferError(e: Throwable) = e.printStackTrace()

        @JvmStatic
        fun reportError(e: Throwable) = e.printStackTrace()

        @JvmStatic
        fun reportHeartbeatError(e: Throwable) = e.printStackTrace()
    }
}
