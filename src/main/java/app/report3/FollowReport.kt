/*
 * Builds a follow report for the given uid, with JSON keys set by Gson's SerializedName.
 */
package app.report3

import com.google.gson.annotations.SerializedName
import com.yixia.module.common.bean.LogData
import app.store.SettingsHub

data class FollowReport(
    @SerializedName("uid") var uid: String? = null,
    @SerializedName("userId") var userId: String? = null,
    @SerializedName("source") var source: Int = 0,
) {
    /**
     * userId is read from the stored member's user when the report is built. Null data gives
     * source 0.
     */
    constructor(uid: String?, data: LogData?) : this(uid, null, 0) {
        // userId
        userId = SettingsHub.memberStore.user.userId
        // source
        source = data?.source ?: 0
    }
}
