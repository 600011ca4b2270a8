/*
 * Gson-mapped settings entry nested in RemoteProtocolBean.settingExt, with title, icon, jump URL
 * and an out-link flag.
 */
package ad.paster

import com.google.gson.annotations.SerializedName

data class SettingExt(
    @SerializedName("title") val title: String = "",
    @SerializedName("icon") val icon: String = "",
    @SerializedName("jumpUrl") val jumpUrl: String = "",
    @SerializedName("isOutLink") val isOutLink: Boolean = false
)
