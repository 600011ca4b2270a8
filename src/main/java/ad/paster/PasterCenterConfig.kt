/*
 * Holds three Gson-mapped values, each read from the JSON key matching its property name.
 */
package ad.paster

import com.google.gson.annotations.SerializedName

data class PasterCenterConfig(
    @SerializedName("getAdPercent")
    val getAdPercent: Float,
    @SerializedName("minDuration")
    val minDuration: Int,
    @SerializedName("showAdPercent")
    val showAdPercent: Float
)
