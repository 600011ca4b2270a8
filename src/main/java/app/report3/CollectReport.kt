/*
 * Builds a collect report whose fields map to JSON keys through Gson's SerializedName. Media
 * fields come from a ContentMediaBean and source and channel from LogData.
 */
package app.report3

import com.google.gson.annotations.SerializedName
import com.yixia.module.common.bean.ContentMediaBean
import com.yixia.module.common.bean.LogData

/**
 * 收藏上报
 */
data class CollectReport(
    @SerializedName("type") var mediaType: Int = 0,
    @SerializedName("content") var content: String? = null,
    @SerializedName("mediaId") var mediaId: String? = null,
    @SerializedName("source") var source: Int = 0,
    @SerializedName("channelId") var channelId: String? = null,
    @SerializedName("op") var op: Int = 0,
) {
    constructor(bean: ContentMediaBean?, data: LogData?, operation: Int) : this() {
        // A null bean or null data leaves those fields at their defaults: null strings, source 0.
        bean?.let {
            mediaId = it.mediaId
            content = it.mediaId
        }
        data?.let {
            source = it.source
            channelId = it.channelId
        }
        // The type is set to 0 for every report built this way. op carries the caller's operation
        // unchanged.
        mediaType = 0
        op = operation
    }
}
