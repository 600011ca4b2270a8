package ad.paster

import ac.SerializedName

/**
 *
 * @property language String 语言
 */
data class SubtitleInfo(
    @SerializedName("language") val language: String = ""
)
