/*
 * Gson-mapped holder for two Long limits on video choice time, both defaulting to zero.
 */
package ad.paster

import com.google.gson.annotations.SerializedName

data class CreationInfo(
    @SerializedName("minChooseVideoTime") val minChooseVideoTime: Long = 0,
    @SerializedName("maxChooseVideoTime") val maxChooseVideoTime: Long = 0
)
