/*
 * Holds Gson-mapped integer flags for interest setup, where a missing allowSkip becomes null.
 */
package ad.paster

import com.google.gson.annotations.SerializedName

data class Interest(
    @SerializedName("allowSetInterest") val allowSetInterest: Int,
    /** 1=允许跳过设置*/
    @SerializedName("allowSkip") val allowSkip: Int?,
)
