package ad.paster

import json.SerializedName

data class PasterAfterConfig(
    @SerializedName("getAdPercent")
    val adPercent: Float,
    @SerializedName("showAdPercent")
    val showPercent: Float
) {
    /**
     * Prints the JSON keys getAdPercent and showAdPercent, not the property names.
     */
    override fun toString(): String {
        return "PasterAfterConfig(getAdPercent=$adPercent, showAdPercent=$showPercent)"
    }
}
