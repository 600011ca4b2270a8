package com.yixia.module.video.core.page.portrait

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.SeekBar
import androidx.lifecycle.ViewModelProvider
import app.actions.ActionViewModel
import app.common.BaseFragment
import app.gallery.BrightnessController
import app.gallery.VideoSourceUtils
import app.gallery.VolumeController
import app.player.PlayerStateListener
import app.player.VideoControl
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.yixia.module.common.bean.ContentMediaVideoBean
import com.yixia.module.common.bean.LogData
import com.yixia.module.interaction.ui.activity.SendCommentActivity
import com.yixia.module.video.core.R
import com.yixia.module.video.core.media.MediaPlayer
import com.yixia.module.video.core.view.VideoDisplayView
import com.yixia.module.video.core.view.VideoLoadingView
import com.yixia.module.video.core.widgets.portrait.PlayerControlPortraitWidget

/**
 * One page of the vertical pager: the video's cover until it plays, and its playback on the
 * shared player once the page is selected, under the portrait controls (play and pause, seek,
 * like, favourite, follow, share, comments); the comment page opens over it.
 */
class FastSwitchItemFragment : BaseFragment() {
    @JvmField
    var volumeTool: VolumeController? = null

    @JvmField
    var lightnessTool: BrightnessController? = null

    private var position = 0
    private var media: ContentMediaVideoBean? = null
    private var reportSource: LogData? = null
    private var coverView: SimpleDraweeView? = null
    private var displayView: VideoDisplayView? = null
    private var loadingView: VideoLoadingView? = null
    private var controlWidget: PlayerControlPortraitWidget? = null

    /** The portrait controls drive the shared player through this. */
    private val control = object : VideoControl {
        private val player get() = MediaPlayer.getInstance(requireContext())
        override fun setProgress(pos: Long) = player.seekTo(pos)
        override fun getProgress(): Long = player.getPosition()
        override fun getDurationMs(): Long = player.getDuration()
        override fun setSpeed(level: Float) = player.setSpeed(level)
        override fun getSpeed(): Float = player.getSpeed()
        override fun setLanguage(language: String?) {}
        override fun setVolume(volume: Float) {}
        override fun setVolumeLevel(level: Int) {}
        // As on the full-screen page: onPlayPause plays, onFullscreen pauses, onPlayResume is back.
        override fun onPlayResume() { activity?.onBackPressed() }
        override fun onPlayPause() = player.play()
        override fun onFullscreen() = player.pause()
        override fun bindSeekBar(seekBar: SeekBar) {}
        override fun isPlaying(): Boolean = player.isPlaying()
        override fun onSeekBarChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}
        override fun onSeekBarStop(seekBar: SeekBar) = player.seekTo(seekBar.progress.toLong())
    }

    private val stateListener = object : PlayerStateListener {
        override fun onLoadingChanged(isLoading: Boolean) {
            controlWidget?.stateListener?.onLoadingChanged(isLoading)
        }
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            loadingView?.setLoading(playbackState == Player.STATE_BUFFERING)
            coverView?.visibility = if (playWhenReady && playbackState == Player.STATE_READY) View.GONE else View.VISIBLE
            controlWidget?.stateListener?.onPlayerStateChanged(playWhenReady, playbackState)
        }
        override fun onPlayStarted() {
            controlWidget?.stateListener?.onPlayStarted()
        }
        override fun onPlayerError(error: ExoPlaybackException) {
            handleError(error)
            controlWidget?.stateListener?.onPlayerError(error)
        }
        override fun onPlayEnded() {
            controlWidget?.stateListener?.onPlayEnded()
        }
        override fun onVideoSizeChanged(width: Int, height: Int, pixelAspectRatio: Float) {
            displayView?.setAspectRatio(if (width == 0 || height == 0) 1f else width * pixelAspectRatio / height)
        }
        override fun onRenderedFirstFrame() {
            controlWidget?.stateListener?.onRenderedFirstFrame()
        }
    }

    override fun getLayoutId(): Int = R.layout.m_video_fragment_fast_switch_item

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            position = it.getInt(ARG_POSITION)
            media = it.getParcelable(ARG_MEDIA)
            reportSource = it.getParcelable(ARG_REPORT)
        }
    }

    override fun findViews(view: View) {
        coverView = view.findViewById(R.id.iv_cover)
        displayView = view.findViewById(R.id.zoom_video_view)
        loadingView = view.findViewById(R.id.widget_anim_loading)
        controlWidget = view.findViewById(R.id.widget_control_portrait)
    }

    override fun initViews(view: View) {
        media?.cover?.url?.let { coverView?.setImageURI(it) }
        val widget = controlWidget ?: return
        widget.setControlCallback(control)
        media?.let { widget.setMedia(it) }
        val viewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application))
            .get(ActionViewModel::class.java)
        viewModel.bindObservers(this, widget)
        viewModel.setMedia(media, reportSource)
        widget.setInteractiveAction(viewModel)
    }

    /** The page became the current one: its video plays on the shared player. */
    fun onSelected() {
        val media = media ?: return
        val source = VideoSourceUtils.selectVideoSource(media.videoInfo) ?: return
        val player = MediaPlayer.getInstance(requireContext())
        player.setMediaItem(MediaItem.Builder().setMediaId(media.mediaId).setUri(Uri.parse(source.url)).build(), stateListener)
        player.setTextureView(displayView?.textureView)
        player.play()
    }

    /** Opens the comment page of this video. */
    fun openComment() {
        val media = media ?: return
        SendCommentActivity.launchFromFragment(this, requireActivity(), null, media.mediaId, null, position,
            0, reportSource?.source ?: 0, reportSource?.channelId, REQUEST_COMMENT)
    }

    override fun onDestroyView() {
        MediaPlayer.getInstance(requireContext()).detachListener(stateListener)
        super.onDestroyView()
    }

    companion object {
        private const val ARG_POSITION = "position"
        private const val ARG_MEDIA = "media"
        private const val ARG_REPORT = "report"
        private const val REQUEST_COMMENT = 1

        fun newInstance(position: Int, media: ContentMediaVideoBean?, reportSource: LogData?): FastSwitchItemFragment {
            val fragment = FastSwitchItemFragment()
            fragment.arguments = Bundle().apply {
                putInt(ARG_POSITION, position)
                putParcelable(ARG_MEDIA, media)
                putParcelable(ARG_REPORT, reportSource)
            }
            return fragment
        }

        @JvmStatic
        fun handleError(throwable: Throwable) {
            throwable.printStackTrace()
        }
    }
}
