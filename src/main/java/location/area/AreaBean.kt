/*
 * Carries an optional country, province and city, each nullable and null by default, mapped by
 * Gson from same-named keys.
 */
package location.area

import com.google.gson.annotations.SerializedName

data class AreaBean(
    @SerializedName("province")
    val province: String? = null,
    @SerializedName("country")
    val country: String? = null,
    @SerializedName("city")
    val city: String? = null
) {
    override fun toString(): String {
        return "AreaBean(province=$province, country=$country, city=$city)"
    }
}
