/*
 * Builds a follow report that carries the followed uid plus the caller's media type, media id and
 * channel, keyed for Gson.
 */
package app.report3

import com.google.gson.annotations.SerializedName
import com.yixia.module.common.bean.LogData

data class FollowUsersReport(
    @SerializedName("uid") var uid: String? = null,
    @SerializedName("userId") var userId: String? = null,
    @SerializedName("source") var source: Int = 0,
    @SerializedName("mediaType") var mediaType: Int = 0,
    @SerializedName("mediaId") var mediaId: String? = null,
    @SerializedName("channelId") var channelId: String? = null,
) {
    /**
     * Starts from all-default fields and copies the caller's values. Only source comes from
     * LogData, and it falls back to 0 for null data. userId stays null.
     */
    constructor(uid: String?, mediaType: Int, mediaId: String?, channelId: String?, data: LogData?) : this(
        uid, null, 0, 0, null,null
    ) {
        // mediaType
        this.mediaType = mediaType
        // mediaId
        this.mediaId = mediaId
        // channelId
        this.channelId = channelId
        // source
        source = data?.source ?: 0
    }
}
