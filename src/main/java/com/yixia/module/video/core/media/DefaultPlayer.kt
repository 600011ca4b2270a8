/*
 * Drives a process-wide MediaPlayer on behalf of one view, keeping its own surface, subtitle view,
 * media item and subtitle language. setDataSource builds the MediaItem from a MediaVideoBean, and
 * setSurface and setSubtitleView only store views; setContext then hands the item, surface and
 * subtitles to the shared player, and the control methods act from then on. Player events arrive
 * through playerListener and are fanned out to registered listeners. Lifecycle events pause and
 * resume playback, and playback progress is saved to and restored from VideoDatabase, keyed by the
 * source URL without its query string, with database work on a background executor and player
 * calls on the main thread.
 */
package com.yixia.module.video.core.media

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.TextureView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.fragment.app.Fragment
import com.ixrorel.basic.utils.MD5
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.util.MimeTypes
import com.yixia.module.common.bean.MediaVideoBean
import com.yixia.module.video.core.dao.VideoDatabase
import app.download.PlayRecord
import app.player.PlaybackSnapshot
import app.player.PlayerStateListener
import app.gallery.VideoSourceUtils
import com.google.android.exoplayer2.ExoPlaybackException
import util.AppExecutors
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import com.google.android.exoplayer2.text.Cue
import com.yixia.module.video.core.view.SubtitleView
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Optional

/**
 * Many calls act only while the shared player is attached to textureView, so an instance that has lost
 * the shared surface leaves the player alone.
 */
class DefaultPlayer(context: Context?) : LifecycleObserver {
    /**
     * Filled by addStateListener without duplicates and emptied by release; kept in insertion
     * order, which is the order of notification.
     */
    private val listeners: MutableList<PlayerStateListener> = ArrayList()

    /**
     * Set through setLittleLifecycle and read on each lifecycle event to choose which pair of
     * events pauses and resumes.
     */
    private var littleLifecycle = false

    private var textureView: TextureView? = null
    private var subtitleView: SubtitleView? = null

    /**
     * 视频源地址
     */
    private var sourceUrl: String? = null

    /**
     * 字幕语言
     */
    private var subtitleLanguage: String? = null

    /**
     * 当前播放的媒体
     */
    private var mediaItem: MediaItem? = null
    /**
     * The shared player is taken on first use: a fragment builds this player in its constructor,
     * before it has a context, so the context is taken from the owner's first lifecycle event.
     */
    private var context: Context? = context
    /**
     * Lazy, so getInstance receives whatever context holds at first access; any control call made
     * before that uses the constructor value.
     */
    private val mediaPlayer: MediaPlayer by lazy { MediaPlayer.getInstance(this.context) }

    /**
     * 在[androidx.lifecycle.Lifecycle.Event.ON_PAUSE]时暂停后设置为true可以在[androidx.lifecycle.Lifecycle.Event.ON_RESUME]继续播放
     */
    private var pausedByLifecycle = false

    /**
     * Pauses only when this instance owns the surface, playWhenReady is set and the state is
     * buffering or ready. A player that is idle, ended or already paused by the user is not
     * flagged, so a later resume does not restart it.
     */
    fun pauseForLifecycle() {
        if (mediaPlayer.isAttachedTo(textureView) && mediaPlayer.exoPlayer.playWhenReady && (mediaPlayer.exoPlayer.playbackState == Player.STATE_BUFFERING || mediaPlayer.exoPlayer.playbackState == Player.STATE_READY)) {
            pausedByLifecycle = true
            mediaPlayer.pause()
        }
    }

    /**
     * Restarts through prepare rather than play, and only after pauseForLifecycle has set the
     * flag.
     */
    fun resumeForLifecycle() {
        if (pausedByLifecycle) {
            prepare()
        }
    }

    /**
     * Exposes the same playbackInfo object through the PlaybackSnapshot interface.
     */
    val snapshot: PlaybackSnapshot
        get() = playbackInfo
    val playbackInfo = PlaybackInfo()

    /**
     * Clears listeners first so no events reach them during teardown. The surface is detached and
     * playback paused only when this instance owns it, so another owner's playback keeps running;
     * the listener and subtitle view are removed in either case.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun release() {
        listeners.clear()
        if (mediaPlayer.isAttachedTo(textureView)) {
            mediaPlayer.detachTextureView(textureView)
            mediaPlayer.pause()
        }
        mediaPlayer.detachListener(playerListener)
        mediaPlayer.removeSubtitleView(subtitleView)
        textureView = null
        subtitleView = null
    }

    /**
     * 当前播放的状态
     */
    inner class PlaybackInfo : PlaybackSnapshot {
        /**
         * 是否正在播放
         */
        override fun isPlaying(): Boolean =
            mediaPlayer.isAttachedTo(textureView) && mediaPlayer.exoPlayer.isPlaying

        /**
         * 是否是同一个视频
         */
        val isSuspended: Boolean
            get() = mediaItem != null && mediaPlayer.isCurrentUrl(mediaItem!!.mediaId)

        /**
         * Reports 0 whenever another instance holds the shared surface.
         */
        override fun getPosition(): Long =
            if (mediaPlayer.isAttachedTo(textureView)) mediaPlayer.exoPlayer.currentPosition else 0

        override fun getDuration(): Long =
            if (mediaPlayer.isAttachedTo(textureView)) mediaPlayer.exoPlayer.duration else 0

        /**
         * ExoPlayer states start at 1 (STATE_IDLE), so 0 here means this instance is not attached.
         */
        override fun status(): Int = if (mediaPlayer.isAttachedTo(textureView)) mediaPlayer.exoPlayer.playbackState else 0

        override fun getSpeed(): Float =
            if (mediaPlayer.isAttachedTo(textureView)) mediaPlayer.getSpeed() else 0f
    }

    /**
     * Order matters: the media item and playerListener go to the shared player before the surface.
     * Subtitles are attached only when a language is set, and the current cues are copied in so
     * text shows at once; otherwise the view is blanked with one empty cue.
     */
    fun setContext(context: Context) {
        // 设置目标TextureView
        mediaPlayer.setMediaItem(mediaItem, playerListener)
        mediaPlayer.setTextureView(textureView)

        // 设置字幕
        val subtitleView = subtitleView
        if (subtitleView != null) {
            if (!TextUtils.isEmpty(subtitleLanguage)) {
                mediaPlayer.addSubtitleView(subtitleView)
                mediaPlayer.setURL(subtitleLanguage)
                subtitleView.setCues(mediaPlayer.exoPlayer.getCurrentCues())
            } else {
                subtitleView.setCues(java.util.Collections.singletonList(Cue.EMPTY))
            }
        }
    }

    /**
     * Compares by identity and removes the old view from the shared player before replacing it.
     * The new view is not added here; setContext or setSubtitleLanguage adds it.
     */
    fun setSubtitleView(subtitleView: SubtitleView) {
        if (this.subtitleView !== subtitleView) {
            if (this.subtitleView != null) mediaPlayer.removeSubtitleView(this.subtitleView!!)
            this.subtitleView = subtitleView
        }
    }

    /**
     * Only removes the given subtitle view from the shared player.
     */
    fun setMediaSource(subtitleView: SubtitleView) {
        mediaPlayer.removeSubtitleView(subtitleView)
    }

    /**
     * Does nothing, and leaves subtitleLanguage unchanged, when detached or without a subtitle
     * view. Removing the view first keeps it from being registered twice; a null or empty language
     * blanks it.
     */
    fun setSubtitleLanguage(language: String?) {
        if (!mediaPlayer.isAttachedTo(textureView)) return
        val subtitleView = subtitleView ?: return
        mediaPlayer.removeSubtitleView(subtitleView)
        subtitleLanguage = language
        if (TextUtils.isEmpty(language)) {
            subtitleView.setCues(java.util.Collections.singletonList(Cue.EMPTY))
        } else {
            mediaPlayer.addSubtitleView(subtitleView)
            mediaPlayer.setURL(language)
        }
    }

    /**
     * Takes effect at the next setContext, and it is the surface that each isAttachedTo check
     * compares against.
     */
    fun setSurface(textureView: TextureView) {
        // 设置目标TextureView
        this.textureView = textureView
    }

    fun removeStateListener(listener: PlayerStateListener) {
        listeners.remove(listener)
    }

    /**
     * Duplicates are detected with equals and ignored.
     */
    fun addStateListener(listener: PlayerStateListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun setTrackList(mediaItems: MutableList<MediaItem?>?) {
    }

    fun prepare() {
        if (mediaPlayer.isAttachedTo(textureView)) {
            mediaPlayer.prepare()
        }
    }

    fun pause() {
        if (mediaPlayer.isAttachedTo(textureView)) {
            mediaPlayer.pause()
        }
    }

    fun play() {
        if (mediaPlayer.isAttachedTo(textureView)) {
            mediaPlayer.play()
        }
    }

    /**
     * 设置播放的媒体
     *
     * @param mediaId       播放列表中的媒体id
     * @param fallbackMedia 媒体数据
     */
    fun setDataSource(mediaId: String?, fallbackMedia: MediaVideoBean?) {
        // A null bean, or a selected source with no URL, leaves the previous item, URL and
        // language in place. Each subtitle becomes a SubRip track with the default selection flag.
        // The item reaches the player only at setContext.
        if (fallbackMedia == null) return
        val sourceBean = VideoSourceUtils.selectVideoSource(fallbackMedia)
        val subtitleBeans = fallbackMedia.subtitles
        if (sourceBean?.url != null) {
            val subtitleConfigurations = ArrayList<MediaItem.Subtitle>()
            if (subtitleBeans != null) {
                for (subtitleBean in subtitleBeans) {
                    subtitleConfigurations.add(
                        MediaItem.Subtitle(
                            Uri.parse(subtitleBean.url),
                            MimeTypes.APPLICATION_SUBRIP,
                            subtitleBean.language,
                            C.SELECTION_FLAG_DEFAULT
                        )
                    )
                }
            }

            // 设置默认语言
            subtitleLanguage = fallbackMedia.pointer.language
            // Kept as the key for saving and restoring progress.
            sourceUrl = sourceBean.url
            mediaItem = MediaItem.Builder().apply {
                setMediaId(mediaId)
                setUri(Uri.parse(sourceBean.url))
            }
                .setSubtitles(subtitleConfigurations).build()
        }
    }

    /**
     * Without a source it emits 0 and does not seek. Otherwise the query string is dropped, so
     * "a/v.mp4?t=1" becomes "a/v.mp4", and its MD5 is the lookup key. The seek and play run on the
     * main thread without the isAttachedTo check used by the public controls, and they run even
     * when the result is 0.
     */
    fun getSavedProgress(context: Context): Observable<Long> {
        if (sourceUrl == null) return Observable.just<Long>(0L)
        return Observable.just(context)
            // 读取缓存获取播放位置
            .subscribeOn(Schedulers.from(AppExecutors.getDefaultExecutor()))
            .map { context1: Context ->
                val url = sourceUrl!!.replace("\\?.*".toRegex(), "")


                val db = VideoDatabase.getDatabase(context)
                try {
                    val videoCache = db.cacheDao.getById(MD5.encode(url))
                    if (videoCache == null) {
                        return@map 0L
                    }

                    // A record within 1000 ms of the end counts as finished: with duration 60000
                    // and progress 59500, 500 remains, so playback starts from 0.
                    if (videoCache.duration - videoCache.progress <= 1000) {
                        return@map 0L
                    }
                    return@map videoCache.progress
                } finally {
                    // Closed in finally because each getDatabase call opens a new instance.
                    db.close()
                }
            }
            // 设置播放位置到播放器
            .observeOn(AndroidSchedulers.mainThread())
            .map { progress: Long ->
                mediaPlayer.seekTo(progress)
                mediaPlayer.play()
                progress
            }
    }

    /**
     * Emits -1 when there is no source, no context or nothing playing. Position and duration are
     * read on the main thread, and the write then moves to the default executor.
     */
    fun saveCacheEntryAsync(context: Context?): Observable<Long> {
        if (sourceUrl == null || !playbackInfo.isPlaying() || context == null) {
            return Observable.just(-1L)
        }

        // 获取播放信息
        return Observable.just(context)
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                val url = sourceUrl!!.replace("\\?.*".toRegex(), "")
                Optional.of(PlayRecord(url, playbackInfo.getPosition(), playbackInfo.getDuration()))
            }
            .observeOn(Schedulers.from(AppExecutors.getDefaultExecutor()))
            .map { saveCacheEntry(context, it) }
    }

    /**
     * Deletes the record when less than 1 ms remains and inserts it otherwise. Errors are printed,
     * and the progress is still returned. A record 500 ms from the end is therefore stored, yet
     * getSavedProgress reads it back as 0.
     */
    private fun saveCacheEntry(context: Context, optional: Optional<PlayRecord>): Long {
        if (optional.isEmpty) return 0
        val record = optional.get()

        // 保存播放记录
        try {
            VideoDatabase.getDatabase(context).use { db ->
                if (record.duration - record.progress < 1) {
                    db.cacheDao.deleteById(record.hashKey)
                } else {
                    db.cacheDao.insert(record)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // 返回本次播放进度
        return record.progress
    }

    fun setVolume(speed: Float) {
        if (mediaPlayer.isAttachedTo(textureView)) mediaPlayer.setVolume(speed)
    }

    fun seekTo(time: Long) {
        if (mediaPlayer.isAttachedTo(textureView)) mediaPlayer.seekTo(time)
    }

    fun stop() {
        if (mediaPlayer.isAttachedTo(textureView)) mediaPlayer.stop()
    }

    fun setLittleLifecycle(littleLifecycle: Boolean) {
        this.littleLifecycle = littleLifecycle
    }

    fun reset() {
        if (mediaPlayer.isAttachedTo(textureView)) mediaPlayer.reset2()
    }

    fun setSpeed(speed: Float) {
        if (mediaPlayer.isAttachedTo(textureView)) mediaPlayer.setSpeed(speed)
    }

    fun setMuted(loop: Boolean) {
        // 该设置不会传给播放器
    }

    /**
     * Registered with the shared player in setContext and detached in release. Each event iterates
     * over a copy of listeners, so a listener may add or remove itself while being notified.
     */
    private val playerListener: PlayerStateListener = object : PlayerStateListener {
        override fun onLoadingChanged(isLoading: Boolean) {
            ArrayList(listeners).forEach { playerStateListener: PlayerStateListener -> playerStateListener.onLoadingChanged(isLoading) }
        }

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            ArrayList(listeners).forEach { playerStateListener: PlayerStateListener ->
                playerStateListener.onPlayerStateChanged(
                    playWhenReady,
                    playbackState
                )
            }
        }

        // Keeps the screen on through the surface while playing; onPlayEnded turns it off.
        override fun onPlayStarted() {
            ArrayList(listeners).forEach { playerStateListener: PlayerStateListener -> playerStateListener.onPlayStarted() }
            // 保持屏幕常亮
            textureView?.keepScreenOn = true
        }

        override fun onPlayerError(error: ExoPlaybackException) {
            ArrayList(listeners).forEach { playerStateListener: PlayerStateListener -> playerStateListener.onPlayerError(error) }
        }

        override fun onPlayEnded() {
            ArrayList(listeners).forEach { playerStateListener: PlayerStateListener -> playerStateListener.onPlayEnded() }
            // 停止屏幕常亮
            textureView?.keepScreenOn = false
        }

        override fun onVideoSizeChanged(width: Int, height: Int, pixelWidthHeightRatio: Float) {
            ArrayList(listeners).forEach { playerStateListener: PlayerStateListener ->
                playerStateListener.onVideoSizeChanged(
                    width,
                    height,
                    pixelWidthHeightRatio
                )
            }
        }

        override fun onRenderedFirstFrame() {
            ArrayList(listeners).forEach { playerStateListener: PlayerStateListener -> playerStateListener.onRenderedFirstFrame() }
        }
    }

    /**
     * Receives every event. A fragment's context is taken from the first event when none was
     * given. ON_CREATE and ON_DESTROY fall through both branches; ON_DESTROY reaches release
     * through that method's own annotation.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    private fun onLifecycleChanged(owner: LifecycleOwner, event: Lifecycle.Event) {
        if (context == null && owner is Fragment) context = owner.context
        // 小生命周期模式下跟随RESUME/PAUSE，否则跟随START/STOP
        if (event === Lifecycle.Event.ON_START && !littleLifecycle || event === Lifecycle.Event.ON_RESUME && littleLifecycle) {
            resumeForLifecycle()
        } else if (event === Lifecycle.Event.ON_STOP && !littleLifecycle || event === Lifecycle.Event.ON_PAUSE && littleLifecycle) {
            pauseForLifecycle()
        }
    }
}
