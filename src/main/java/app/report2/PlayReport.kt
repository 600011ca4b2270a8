/*
 * Collects the metrics of one video play as a Gson-serializable record. A secondary constructor
 * fills the identity and context fields. startPlayTiming then stores a start time in playDuration,
 * the increment methods count pauses and replays, and recordPlayEnd turns playDuration into
 * elapsed seconds and records any player error. resetCounters prepares the same report for a
 * further play, and copy returns an independent snapshot.
 */
package app.report2

import com.google.android.exoplayer2.ExoPlaybackException
import com.google.gson.annotations.SerializedName
import com.yixia.module.common.bean.ContentMediaVideoBean
import com.yixia.module.common.bean.LogData
import app.gallery.VideoSourceUtils

data class PlayReport(
    @SerializedName("mediaId")
    var mediaId: String? = null, // 视频id
    @SerializedName("videoId")
    var videoId: String? = null, // 视频id
    @SerializedName("url")
    var url: String? = null, // 视频url
    @SerializedName("mediaType")
    var mediaType: Int = 0,
    @SerializedName("source")
    var source: Int = 0, // 播放源
    @SerializedName("channelId")
    var channelId: String? = null,
    @SerializedName("duration")
    var duration: Long = 0, // 视频时长
    @SerializedName("playDuration")
    var playDuration: Long = 0,
    @SerializedName("endDuration")
    var endDuration: Long = 0,
    @SerializedName("retryTimes")
    var retryTimes: Int = 0, // 重试次数
    @SerializedName("watchType")
    var watchType: Int = 0, // 观看类型
    @SerializedName("replayTimes")
    var replayTimes: Int = 0, // 再次播放次数
    @SerializedName("refreshCount")
    var refreshCount: Int = 0,
    @SerializedName("loadCount")
    var loadCount: Int = 0, // 加载更多次数
    @SerializedName("recType")
    var recType: String? = null, // 推荐类型
    @SerializedName("impressionId")
    var impressionId: String? = null,
    @SerializedName("pauseTimes")
    var pauseTimes: Int = 0, // 暂停次数
    @SerializedName("fullscreen")
    var fullscreen: Int = 0, // 是否为全屏播放
    @SerializedName("error")
    var error: Int = 0, // 错误代码
    @SerializedName("errorMsg")
    var errorMsg: String? = null // 错误信息
) {
    /**
     * Builds the report from explicit values: mediaId goes into both mediaId and videoId,
     * mediaType is fixed at 1, and the timings, counters and error keep their defaults.
     */
    constructor(
        mediaId: String?,
        url: String?,
        source: Int,
        channelId: String?,
        duration: Long,
        watchType: Int,
        refreshCount: Int,
        loadCount: Int,
        impressionId: String?,
        recType: String?
    ) : this() {
        this.mediaType = 1
        this.videoId = mediaId
        this.mediaId = mediaId
        this.url = url
        this.source = source
        this.channelId = channelId
        this.duration = duration
        this.watchType = watchType
        this.refreshCount = refreshCount
        this.loadCount = loadCount
        this.impressionId = impressionId
        this.recType = recType
    }

    /**
     * Either argument may be null: a null bean leaves ids, url, duration and impressionId unset,
     * and a null data leaves source, channelId and the counts at 0 or null; recType is never set
     * here.
     */
    constructor(bean: ContentMediaVideoBean?, data: LogData?, watchPlayScene: Int): this() {
        bean?.let {
            this.videoId = it.getMediaId()
            this.mediaId = it.getMediaId()
            // The inner it is the selected source, not the bean; if selectVideoSource returns
            // null, url stays null and duration stays 0.
            VideoSourceUtils.selectVideoSource(it.getVideoInfo())?.let {
                this.url = it.url
                this.duration = it.duration
            }
            this.impressionId = it.getImpressionId()
        }
        data?.let {
            this.source = it.source
            this.channelId = it.channelId
            this.refreshCount = it.refreshCount
            this.loadCount = it.loadCount
        }
        this.mediaType = 1
        this.watchType = watchPlayScene
    }

    /**
     * True once startPlayTiming has run; after recordPlayEnd it is true only if at least one whole
     * second elapsed, since a sub-second play yields 0.
     */
    fun hasPlayStarted(): Boolean {
        return playDuration > 0
    }

    /**
     * Keeps replayTimes, error, errorMsg and the identity fields, so replays accumulate across
     * resets; zeroing playDuration lets startPlayTiming record a fresh start.
     */
    fun resetCounters() {
        playDuration = 0
        endDuration = 0
        retryTimes = 0
        pauseTimes = 0
        fullscreen = 0
    }

    fun incrementPauseTimes() {
        pauseTimes += 1
    }

    fun incrementReplayTimes() {
        replayTimes += 1
    }

    /**
     * Only the first call after construction or resetCounters stores the start; later calls keep
     * the original timestamp.
     */
    fun startPlayTiming() {
        if (playDuration == 0L) {
            playDuration = System.currentTimeMillis() / 1000
        }
    }

    /**
     * Expects playDuration to hold the start timestamp from startPlayTiming; a null exception
     * leaves error and errorMsg as they were.
     */
    fun recordPlayEnd(exception: ExoPlaybackException?, endTime: Long) {
        exception?.let {
            when (it.type) {
                ExoPlaybackException.TYPE_SOURCE -> {
                    // A source failure maps to -1004, a renderer failure to -1010, and any other
                    // type to 1.
                    this.error = -1004
                    this.errorMsg = it.sourceException.message
                }
                ExoPlaybackException.TYPE_RENDERER -> {
                    this.error = -1010
                    this.errorMsg = it.rendererException.message
                }
                else -> {
                    this.error = 1
                    this.errorMsg = it.message
                }
            }
        }
        // Before this line playDuration holds the start time in epoch seconds, and after it the
        // elapsed seconds, e.g. 1700000090 - 1700000000 = 90. With no earlier startPlayTiming call
        // it stays 0.
        playDuration = if (playDuration > 0) System.currentTimeMillis() / 1000 - playDuration else 0
        // endTime is in milliseconds and truncated to whole seconds, e.g. 95500 becomes 95.
        endDuration = endTime / 1000
    }

    /**
     * Copies the properties one by one into a fresh no-arg instance, so later changes to either
     * object leave the other's fields unchanged.
     */
    fun copy(): PlayReport {
        val bean = PlayReport()

        bean.mediaId = this.mediaId
        bean.videoId = this.videoId
        bean.url = this.url
        bean.mediaType = this.mediaType
        bean.source = this.source
        bean.channelId = this.channelId
        bean.duration = this.duration
        bean.playDuration = this.playDuration
        bean.endDuration = this.endDuration
        bean.retryTimes = this.retryTimes
        bean.watchType = this.watchType
        bean.replayTimes = this.replayTimes
        bean.refreshCount = this.refreshCount
        bean.loadCount = this.loadCount
        bean.impressionId = this.impressionId
        bean.recType = this.recType
        // The copy holds the same pause count as this report.
        bean.pauseTimes = this.pauseTimes
        bean.fullscreen = this.fullscreen
        bean.error = this.error
        bean.errorMsg = this.errorMsg

        return bean
    }

    /**
     * The output labels the class PlayReportBean and the error property errorCode, which differ
     * from the JSON keys.
     */
    override fun toString(): String {
        return "PlayReportBean(mediaId=$mediaId, videoId=$videoId, url=$url, mediaType=$mediaType, source=$source, channelId=$channelId, duration=$duration, playDuration=$playDuration, endDuration=$endDuration, retryTimes=$retryTimes, watchType=$watchType, replayTimes=$replayTimes, refreshCount=$refreshCount, loadCount=$loadCount, recType=$recType, impressionId=$impressionId, pauseTimes=$pauseTimes, fullscreen=$fullscreen, errorCode=$error, errorMsg=$errorMsg)"
    }
}
