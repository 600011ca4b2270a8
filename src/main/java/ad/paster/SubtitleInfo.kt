package ad.paster

import com.google.gson.annotations.SerializedName

/**
 *
 * @property language String 语言
 */
data class SubtitleInfo(
    @SerializedName("language") val language: String = ""
)
