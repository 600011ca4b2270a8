/*
 * Builds a like report for a media item, keyed for Gson. The item's id is sent under both videoId
 * and mediaId, along with video and play durations.
 */
package app.report3

import com.google.gson.annotations.SerializedName
import com.yixia.module.common.bean.ContentMediaBean
import com.yixia.module.common.bean.LogData

/**
 * 点赞上报
 */
data class LikeReport(
    @SerializedName("videoId") var videoId: String? = null,
    @SerializedName("source") var source: Int = 0,
    @SerializedName("channelId") var channelId: String? = null,
    @SerializedName("type") var mediaType: Int = 0,
    @SerializedName("mediaId") var mediaId: String? = null,
    @SerializedName("op") var op: Int = 0,
    @SerializedName("videoDuration") var duration: Long = 0,
    @SerializedName("playDuration") var playDuration: Long = 0,
    ) {
    /**
     * A null bean or null data leaves its fields at their defaults. playDuration is never set
     * here, so it stays 0 unless assigned later.
     */
    constructor(bean: ContentMediaBean?, data: LogData?, operation: Int) : this() {
        bean?.let {
            mediaId = it.mediaId
            videoId = it.mediaId
            duration = it.mediaInfo.duration
        }
        data?.let {
            source = it.source
            channelId = it.channelId
        }
        // The type is forced to 0 for every report built through this constructor.
        mediaType = 0
        op = operation
    }
}
