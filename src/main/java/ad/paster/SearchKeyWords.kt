/*
 * Gson-mapped keyword entry with required desc and scheme strings and an optional zone list that
 * is null when absent.
 */
package ad.paster

import com.google.gson.annotations.SerializedName

data class SearchKeyWords(
    @SerializedName("desc")
    val desc: String,
    @SerializedName("scheme")
    val scheme: String,
    @SerializedName("zone")
    val zone: List<SearchKeyWordsZone>? = null
)
