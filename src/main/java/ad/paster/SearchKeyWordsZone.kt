/*
 * Gson-mapped zone item; the property desc is read from the JSON key keyword, not desc.
 */
package ad.paster

import com.google.gson.annotations.SerializedName

data class SearchKeyWordsZone(
    @SerializedName("keyword") val desc: String = "",
    @SerializedName("title") val title: String = "",
    @SerializedName("scheme") val scheme: String = ""
)
