/*
 * Gson-mapped bean with eleven string fields, a boolean theme flag and an optional nested
 * SettingExt, each JSON key matching its property name.
 */
package ad.paster

import com.google.gson.annotations.SerializedName

/**
 * Every property is a var with a default, so Kotlin adds a no-argument constructor that Gson uses,
 * and keys missing from the JSON keep their empty string, false or null value.
 */
data class RemoteProtocolBean(
    @SerializedName("appStatement") var appStatement: String = "",
    @SerializedName("closeAccount") var closeAccount: String = "",
    @SerializedName("forgetPwdY") var forgetPwdY: String = "",
    @SerializedName("privacy") var privacy: String = "",
    @SerializedName("regProtocol") var regProtocol: String = "",
    @SerializedName("withdrawList") var withdrawList: String = "",
    @SerializedName("withdrawQuestion") var withdrawQuestion: String = "",
    @SerializedName("withdrawal") var withdrawal: String = "",
    @SerializedName("transactionList") var transactionList: String = "",
    @SerializedName("activityTurntable") var activityTurntable: String = "",
    @SerializedName("questionWithdrawCash") var questionWithdrawCash: String = "",
    @SerializedName("blackThemeFlag") var blackThemeFlag: Boolean = false,
    @SerializedName("settingExt") var settingExt: SettingExt? = null
)
