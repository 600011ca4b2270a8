/*
 * Carries nullable source, watch type and id fields, all defaulting to null; Gson maps each to its
 * annotated JSON key, so watchType becomes watchtype.
 */
package app.report2

import com.google.gson.annotations.SerializedName

data class EventClickPlay(
    @SerializedName("source")
    var source: Int? = null, // 播放源
    @SerializedName("watchtype")
    var watchType: Int? = null,
    @SerializedName("videoId")
    var videoId: String? = null, // 视频id
    @SerializedName("uId")
    var uId: String? = null,
    @SerializedName("themeId")
    var themeId: String? = null,
    @SerializedName("channelId")
    var channelId: String? = null // 频道id
)
