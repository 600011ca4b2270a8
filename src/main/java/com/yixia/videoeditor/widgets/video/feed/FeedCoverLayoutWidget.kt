/*
 * Shows a feed video's cover image, duration, play count and subtitle badge over a remote player,
 * and switches the cover and a play animation as playback and controller visibility change.
 * setData fills the views for one item. The inner listener is handed to the base class through
 * getStateListener; it records the player state and hides or shows the cover. onControllerShow and
 * onControllerHide set the controller flag. Both values meet in updateLottieVisibility, so the
 * animation is visible only while the player is ready and the controller is hidden.
 */
package com.yixia.videoeditor.widgets.video.feed

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import app.binding.LayoutVideoFeedCoverBinding
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.yixia.module.common.bean.ContentMediaVideoBean
import com.yixia.module.common.bean.LogData
import com.yixia.module.video.core.widgets.card.RemotePlayerWidget
import com.facebook.drawee.backends.pipeline.Fresco
import app.share3.CountFormatter
import com.facebook.imagepipeline.common.ResizeOptions
import com.yixia.videoeditor.utils.ImageUrlUtils
import app.player.PlayerStateListener
import util.CollectionUtils
import tv.garvoza.base.util.DensityUtil
import util.TimeFormatter

class FeedCoverLayoutWidget : RemotePlayerWidget {
   /**
    * Inflated lazily into this view, so the constructor's first access attaches the layout.
    */
   private val mBinding: LayoutVideoFeedCoverBinding by lazy {
        LayoutVideoFeedCoverBinding.inflate(LayoutInflater.from(context), this)
    }
    /**
     * 300dp in pixels, used as both the width and the height of the decode resize so that large
     * covers are downscaled.
     */
    private val coverSize: Int by lazy {
        DensityUtil.dip2px(context, 300f)
    }
    private var isControllerShow: Boolean = false
    private var playbackState = Player.STATE_IDLE

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        mBinding.ivCover.visibility = View.VISIBLE
    }

    override fun setData(position: Int, mediaBean: ContentMediaVideoBean?, logData: LogData?, bundle: Bundle?) {
        mBinding.tvDuration.text = TimeFormatter.formatDuration(mediaBean?.getMediaInfo()?.duration ?: 0L)
        mBinding.tvPlayCount.text = CountFormatter.format(mediaBean?.getStats()?.getPlayCount() ?: 0L)
        // The -1 default hides the count when the stats are missing, just as it does for zero: a
        // count of 0 gives GONE and 1500 gives VISIBLE.
        mBinding.tvPlayCount.visibility =
            if ((mediaBean?.getStats()?.getPlayCount() ?: -1L) <= 0L) View.GONE else View.VISIBLE
        mBinding.tvZm.visibility =
            if (CollectionUtils.isEmpty(mediaBean?.getVideoInfo()?.subtitles)) View.GONE else View.VISIBLE
        // The text and badge are set before this return, so a null item still overwrites whatever
        // a reused view showed for its previous item.
        if (mediaBean == null) return
        val cover = mediaBean.getCover()
        if (cover != null) {
            val defaultImageRequest = ImageRequestBuilder
                .newBuilderWithSource(ImageUrlUtils.getUri(cover.getUrl()))
                .setResizeOptions(ResizeOptions(coverSize, coverSize))
                .build()
            // The low-res request from the same URI shows first, then the resized request replaces
            // it; passing the old controller lets Fresco reuse it.
            val controller = Fresco.newDraweeControllerBuilder()
                .apply { ImageRequest.fromUri(ImageUrlUtils.getUri(cover.getUrl()))?.let { setLowResImageRequest(it) } }
                .setImageRequest(defaultImageRequest)
                .setOldController(mBinding.ivCover.getController())
                .build()
            mBinding.ivCover.controller = controller
        }
    }

    fun onControllerShow() {
        isControllerShow = true
        updateLottieVisibility()
    }

    fun onControllerHide() {
        isControllerShow = false
        updateLottieVisibility()
    }

    private fun updateLottieVisibility() {
        // Whichever branch runs, the assignment below sets the final visibility.
        if (!isControllerShow && playbackState == Player.STATE_READY) {
            mBinding.lottiePlay.playAnimation()
        } else {
            mBinding.lottiePlay.visibility = View.GONE
        }
        mBinding.lottiePlay.visibility =
            if (isControllerShow || playbackState != Player.STATE_READY) View.GONE else View.VISIBLE
    }

    fun onReset() {

    }

    override fun getStateListener(): PlayerStateListener {
        return playStateListener
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Copied to a local so the null check smart-casts.
        val control = this.control
        // When reattached while already playing, the cover is left as it was.
        if (control != null && control.isPlaying) {
            return
        }
        mBinding.layoutCover.visibility = View.VISIBLE
    }

    private val playStateListener = PlayStateListener()
    inner class PlayStateListener : PlayerStateListener {
        override fun onLoadingChanged(isLoading: Boolean) {
            // Any loading change, true or false, stores 1, which is not STATE_READY, so the
            // animation hides until a ready state arrives.
            playbackState = 1
            mBinding.layoutCover.visibility = View.VISIBLE
            updateLottieVisibility()
        }

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            // Qualified because the parameter shadows the outer field.
            this@FeedCoverLayoutWidget.playbackState = playbackState
            updateLottieVisibility()
        }

        override fun onPlayStarted() {

        }

        override fun onPlayerError(error: ExoPlaybackException?) {

        }

        override fun onPlayEnded() {
            val control = this@FeedCoverLayoutWidget.control
            // No control, or negative progress, keeps the cover shown.
            if ((control?.getProgress() ?: -1L) < 0L) {
                return
            }
            mBinding.layoutCover.visibility = View.GONE
        }

        override fun onVideoSizeChanged(width: Int, height: Int, unappliedRotationDegrees: Float) {

        }

        override fun onRenderedFirstFrame() {

        }

    }

}
