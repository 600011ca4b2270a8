/*
 * Pairs two Float percentages, read from the getAdPercent and showAdPercent keys, used as
 * PasterAdConfig's afterConfig.
 */
package ad.paster

import com.google.gson.annotations.SerializedName

data class PasterAfterConfig(
    @SerializedName("getAdPercent")
    val adPercent: Float,
    @SerializedName("showAdPercent")
    val showPercent: Float
) {
    override fun toString(): String {
        return "PasterAfterConfig(getAdPercent=$adPercent, showAdPercent=$showPercent)"
    }
}
