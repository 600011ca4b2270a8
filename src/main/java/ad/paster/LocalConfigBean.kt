package ad.paster

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 *
 * @property scheme String?协议
 * @property logAddress String?ip/域名
 * @property logPort Int端口
 * @property autoPlayLevel Int ，traffic asset不允许自动播放 1， wifi不允许自动播放2， 均允许自动播放3
 * @property bigDate DebugConfig?开发人员专属
 */
data class LocalConfigBean(
    @Expose
    @SerializedName("scheme")
    var scheme: String? = null,
    @Expose
    @SerializedName("address")
    var logAddress: String? = null,
    @Expose
    @SerializedName("port")
    var logPort: Int = 0,
    @SerializedName("autoPlayLevel")
    @Expose
    var autoPlayLevel: Int = 2,
    @SerializedName("bigDate")
    @Expose
    var bigDate: DebugConfig? = null,
    @Expose
    @SerializedName("switch")
    var switch: Map<String, Int>? = null
)
