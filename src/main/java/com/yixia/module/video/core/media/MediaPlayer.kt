/*
 * Wraps one shared ExoPlayer, created once through getInstance, behind the VideoPlayer interface.
 * It relays errors, state changes, video size and subtitle cues to a single current
 * PlayerStateListener and to a list of subtitle views. setMediaItem is the main entry point: it
 * hands the listener over, reloads only when the media id changes or the player is idle or ended,
 * and records the id that isCurrentUrl checks. Lifecycle pause and resume drive autoPause and
 * autoStart through the autoPaused flag, which pause, stop, setMediaItem and release clear. The
 * bound texture view is remembered so that detachTextureView and isAttachedTo act only on that
 * view.
 */
package com.yixia.module.video.core.media

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.view.TextureView
import android.view.View

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent

import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.BehindLiveWindowException
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.FileDataSource

import java.io.File

import com.google.android.exoplayer2.upstream.DefaultAllocator

import com.google.android.exoplayer2.video.VideoListener

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory

import com.google.android.exoplayer2.source.MediaSource

import app.player.PlaybackSnapshot
import app.player.PlayerStateListener
import app.player.VideoPlayer
import player.CacheConfig
import com.yixia.module.video.core.view.SubtitleView

/**
 * The constructor is private, so getInstance is the only way to create the player.
 */
class MediaPlayer private constructor(context: Context) :
    VideoPlayer, PlaybackSnapshot {
    private val player: SimpleExoPlayer
    private val trackSelector: DefaultTrackSelector
    /**
     * Holds at most one listener at a time; setMediaItem replaces it, and detachListener, reset2
     * and release clear it.
     */
    private var listener: PlayerStateListener? = null
    /**
     * Holds the mediaId of the last accepted item; it is null after reset2, after release, or
     * after a null item.
     */
    private var currentUrl: String? = null
    private var textureView: View? = null
    /**
     * Only autoPause sets this to true, so autoStart resumes playback only after a lifecycle pause
     * and never after a manual pause.
     */
    private var autoPaused = false
    private val subtitleViews: MutableList<SubtitleView> = ArrayList()

    init {
        val cacheConfig = CacheConfig.getInstance(context)
        trackSelector = DefaultTrackSelector(context)
        // Uses 64 KiB allocator segments and buffers between 1000 ms and 100000 ms, with zero
        // start thresholds, so playback begins as soon as any data is ready; the byte target is
        // 1024*1024*500 = 524,288,000, and time thresholds win over size.
        val loadControl = DefaultLoadControl.Builder()
            .setAllocator(DefaultAllocator(true, 64 * 1024, 0))
            .setBufferDurationsMs(1000, 100000, 0, 0).setTargetBufferBytes(1024 * 1024 * 500)
            .setPrioritizeTimeOverSizeThresholds(true).build()
        // Network items load through the data source factory from CacheConfig, wrapped in
        // DefaultMediaSourceFactory.
        player = SimpleExoPlayer.Builder(context.applicationContext)
            .setLoadControl(loadControl)
            .setMediaSourceFactory(DefaultMediaSourceFactory(cacheConfig.dataSourceFactory()))
            .setTrackSelector(trackSelector)
            .build()
        player.addListener(object : Player.EventListener {
            override fun onPlayerError(e1: ExoPlaybackException) {
                // Falling behind a live window is retried by preparing again, and the listener
                // never sees that error.
                if (e1.cause is BehindLiveWindowException) {
                    player.prepare()
                } else {
                    listener?.onPlayerError(e1)
                }
            }

            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                when (playbackState) {
                    Player.STATE_READY -> {
                        if (playWhenReady) {
                            listener?.onPlayEnded()
                        } else {
                            listener?.onPlayStarted()
                        }
                    }

                    Player.STATE_ENDED -> {
                        listener?.onRenderedFirstFrame()
                    }
                }
                // Every state change is forwarded here after the specific callbacks above.
                listener?.onPlayerStateChanged(playWhenReady, playbackState)
            }
        })
        // The loop runs over a copy, so a view that adds or removes subtitle views inside setCues
        // does not break the iteration.
        player.addTextOutput { cues -> ArrayList(subtitleViews).forEach { it.setCues(cues) } }
        player.addVideoListener(object : VideoListener {
            override fun onSurfaceSizeChanged(surfaceWidth: Int, surfaceHeight: Int) {}
            override fun onVideoSizeChanged(width: Int, height: Int, rotationDegrees: Int, pixelWidthHeightRatio: Float) {
                listener?.onVideoSizeChanged(width, height, pixelWidthHeightRatio)
            }

            override fun onRenderedFirstFrame() {}
        })
    }

    val exoPlayer: SimpleExoPlayer
        get() = player

    fun detachListener(l: PlayerStateListener?) {
        // Passing null always clears the listener; any other value clears it only when it is the
        // current listener.
        if (listener === l || l == null) listener = null
    }

    fun reset2() {
        currentUrl = null
        // stop(false) leaves the player idle and keeps its media items; the outgoing listener is
        // notified before it is dropped.
        player.stop(false)
        listener?.onRenderedFirstFrame()
        listener = null
    }

    fun setMediaItem(mediaItem: MediaItem?, newListener: PlayerStateListener?) {
        val playback = mediaItem?.playbackProperties
        // An item with no playback properties is treated like null: the current listener stays
        // unchanged and only the new one is told that loading is false.
        if (mediaItem == null || playback == null) {
            currentUrl = null
            newListener?.onLoadingChanged(false)
            return
        }

        val oldListener = listener
        val sameListener = oldListener != null && oldListener === newListener
        // Sameness is judged by mediaId, not by the uri.
        val sameUrl = currentUrl != null && currentUrl == mediaItem.mediaId

        // 通知旧 listener 加载状态
        if (oldListener != null && oldListener !== newListener) {
            // Passes sameUrl, so the replaced listener gets true when the same media stays loaded.
            oldListener.onLoadingChanged(sameUrl)
        }
        // 立即切换引用
        listener = newListener

        // 只有换了 url、空闲或播放结束才重新设置 mediaItem
        if (!sameUrl || player.playbackState == Player.STATE_IDLE
            || player.playbackState == Player.STATE_ENDED
        ) {
            val media = playback.uri.toString()
            if (media.startsWith("http")) {
                player.setMediaItem(mediaItem)
                player.prepare()
            } else {
                player.setMediaSource(
                    ProgressiveMediaSource.Factory(FileDataSource.Factory(), DefaultExtractorsFactory())
                        .createMediaSource(Uri.fromFile(File(media)))
                )
                player.prepare()
            }
            // Each fresh load resets speed and pitch to 1.
            player.setPlaybackParameters(PlaybackParameters(1f, 1f))
        }

        // When both the media id and the listener are unchanged, the rest of the method is
        // skipped, so autoPaused keeps its value.
        if (sameUrl && sameListener) return

        currentUrl = mediaItem.mediaId

        // A new listener taking over media that is already playing gets the same callback as the
        // READY-while-playing branch, so it catches up with playback.
        if (sameUrl && newListener != null) {
            if (player.isPlaying) {
                newListener.onPlayEnded()
            }
        }
        // Clearing the flag means the next ON_RESUME does not restart this item unless another
        // ON_PAUSE comes first.
        autoPaused = false
    }

    override fun getSpeed(): Float = player.playbackParameters.speed

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun autoPause() {
        autoPaused = true
        player.setPlayWhenReady(false)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun autoStart() {
        // A manual pause sets autoPaused to false, so a resume after it does nothing.
        if (autoPaused) {
            prepare()
        }
    }

    val self: MediaPlayer
        get() = this

    override fun isPlaying(): Boolean = player.isPlaying

    override fun setSpeed(speed: Float) {
        player.setPlaybackSpeed(speed)
    }

    override fun getPosition(): Long = player.currentPosition

    override fun prepare() {
        // Only sets playWhenReady; in the IDLE or ENDED state nothing happens, because this method
        // never re-prepares.
        if (player.playbackState == Player.STATE_READY
            || player.playbackState == Player.STATE_BUFFERING
        ) {
            player.setPlayWhenReady(true)
        }
    }

    override fun recyclePlayer() {
        player.prepare()
    }

    override fun setMutejust(muted: Boolean) {

    }

    override fun getDuration(): Long = player.duration

    override fun setPlayContext(context: Context?) {

    }

    /**
     * Appends to the playlist, while setMediaSource replaces it.
     */
    override fun setPlayDataSource(dataSource: MediaSource?) {
        dataSource?.let { player.addMediaSource(it) }
    }

    override fun setMediaSource(mediaSource: MediaSource?) {
        mediaSource?.let { player.setMediaSource(it) }
    }

    override fun setTextureView(surface: TextureView?) {
        textureView = surface
        player.setVideoTextureView(surface)
    }

    override fun addStatusListener(l: PlayerStateListener?) {
        if (listener === l) listener = null
    }

    override fun removeStatusListener(l: PlayerStateListener?) {

    }

    override fun setCurrentTrackList(list: List<MediaItem>?) {

    }

    override fun pause() {
        autoPaused = false
        player.setPlayWhenReady(false)
    }

    override fun play() {
        // An error leaves the player idle, so it must be prepared again before playWhenReady has
        // any effect.
        if (player.playerError != null) {
            player.prepare()
        }
        player.setPlayWhenReady(true)
        // At the end of media, seeking to 0 restarts playback from the beginning.
        if (player.playbackState == Player.STATE_ENDED) {
            player.seekTo(0)
        }
    }

    override fun getStoreDate(): PlaybackSnapshot {
        return this
    }

    /**
     * ExoPlayer's own release is never called, so the shared instance stays usable after this
     * reset.
     */
    override fun release() {
        listener = null
        currentUrl = null
        textureView = null
        autoPaused = false
        player.stop(false)
        player.clearMediaItems()
        player.setVideoTextureView(null)
    }

    override fun setVolume(volume: Float) {
        player.setPlaybackParameters(PlaybackParameters(volume, 1.0f))
    }

    override fun seekTo(position: Long) {
        player.seekTo(position)
    }

    override fun status(): Int {
        // Returns ExoPlayer's Player.STATE_* values directly.
        return player.playbackState
    }

    override fun stop() {
        player.stop(false)
        autoPaused = false
    }

    override fun setURL(url: String?) {
        // The string becomes the preferred text language of the track selector, which picks the
        // subtitle track.
        trackSelector.setParameters(trackSelector.buildUponParameters().setPreferredTextLanguage(url))
    }

    fun detachTextureView(view: TextureView?) {
        // Only the bound view, or null, detaches the surface; speed and pitch are also reset to 1.
        if (textureView == view || view == null) {
            player.setPlaybackParameters(PlaybackParameters(1f, 1f))
            player.setVideoTextureView(null)
            textureView = null
        }
    }

    /** The subtitle views shown the current cues. */
    fun addSubtitleView(view: SubtitleView?) {
        // Ignores null and views already in the list, so each view receives cues once per update.
        if (view != null && !subtitleViews.contains(view)) subtitleViews.add(view)
    }

    fun removeSubtitleView(view: SubtitleView?) {
        subtitleViews.remove(view)
    }

    fun isAttachedTo(view: TextureView?): Boolean {
        // With no view bound, isAttachedTo(null) returns true.
        return textureView == view
    }

    fun isCurrentUrl(url: String?): Boolean {
        val f = currentUrl
        // A null on either side never counts as a match.
        return url != null && f != null && url == f
    }


    companion object {
        /**
         * Keeping only the application context in the static field is what the lint suppression
         * covers.
         */
        @SuppressLint("StaticFieldLeak")
        private var instance: MediaPlayer? = null

        /**
         * Synchronized so that concurrent first calls build a single player; the first call needs
         * a non-null context.
         */
        @Synchronized
        fun getInstance(context: Context?): MediaPlayer {
            if (instance == null) instance = MediaPlayer(context!!.applicationContext)
            return instance!!
        }
    }
}
