/*
 * Carries one Float that Gson reads from the videoInterval key.
 */
package ad.paster

import com.google.gson.annotations.SerializedName

data class PasterFontConfig (
    @SerializedName("videoInterval")
    val videoInterval: Float,

)
