/*
 * Holds one Gson-mapped introduce string; toString labels it About, not AboutInfo.
 */
package ad.paster

import com.google.gson.annotations.SerializedName

data class AboutInfo(@SerializedName("introduce") val introduce: String) {
    override fun toString() = "About(introduce=$introduce)"
}
